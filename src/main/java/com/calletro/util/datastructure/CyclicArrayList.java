package com.calletro.util.datastructure;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list whose index wraps around: get(size) is get(0), get(size + 1) is get(1).
 */
public class CyclicArrayList<E> extends ArrayList<E> {

    public CyclicArrayList(Collection<? extends E> items) {
        super(items);
    }

    @Override
    public E get(int index) {
        return super.get(index % size());
    }
}
