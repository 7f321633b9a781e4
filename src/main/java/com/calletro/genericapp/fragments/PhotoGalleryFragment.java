/*
 * Pages through the photo URLs of the fragment's Atom entry in a ViewPager, one zoomable image per
 * page, with the entry title above and a "position/total" counter below. onCreateView reads the
 * URLs before setting the adapter, because the adapter's page count and each page's image come
 * from that list. A page-change listener keeps the counter in step with the page on screen.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.util.ui.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The photos of an Atom gallery entry (media group "gallery"), one zoomable page each, under the
 * entry title and above the photo's number.
 */
public class PhotoGalleryFragment extends GenericAtomEntryFragment {

    /**
     * Filled in onCreateView before the adapter is set, because getCount and instantiateItem read
     * it.
     */
    private List<String> photoUrls;
    private TextView counterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_gallery_fragment, container, false);
        ((TextView) view.findViewById(R.id.photo_gallery_entry_title)).setText(mAtomEntry.getTitle());
        counterView = (TextView) view.findViewById(R.id.photo_gallery_counter);
        photoUrls = mAtomEntry.getMediaUrls("gallery");

        ViewPager pager = (ViewPager) view.findViewById(R.id.photo_gallery_pager);
        pager.setAdapter(new PhotosAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        // The listener fires only on later page changes, so the first page's counter is set here.
        showCounter(0);
        return view;
    }

    private void showCounter(int position) {
        // Pages are zero-based, so position 2 of five photos reads "3/5". With no photos the
        // counter is blank.
        counterView.setText(photoUrls.isEmpty() ? "" : (position + 1) + "/" + photoUrls.size());
    }

    private class PhotosAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new view. Picasso fills it asynchronously and shows the placeholder
            // until the photo arrives.
            TouchImageView imageView = new TouchImageView(container.getContext(), null);
            Picasso.with(container.getContext()).load(photoUrls.get(position))
                    .placeholder(R.drawable.wrapper_cell_placeholder).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's key object is the view itself, since instantiateItem returns the view.
            return view == object;
        }
    }
}
