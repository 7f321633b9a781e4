package com.calletro.siren.components;

import java.util.List;
import java.util.Map;

/**
 * A Siren (hypermedia JSON) entity: its properties, sub-entities, links and actions.
 */
public class Entity {

    /** A link to a related resource, named by its relations. */
    public static class Link {
        public List<String> rel;
        public String href;
    }

    /** An action on the entity: a request of the given method to href with fields. */
    public static class Action {
        public String name;
        public String method;
        public String href;
    }

    public List<String> rel;
    public Map<String, Object> properties;
    public List<Entity> entities;
    public List<Link> links;
    public List<Action> actions;

    /** The link with the given relation, or null. */
    public Link getLink(String relation) {
        if (links != null) {
            for (Link link : links) {
                if (link.rel != null && link.rel.contains(relation)) {
                    return link;
                }
            }
        }
        return null;
    }

    /** The action with the given name, or null. */
    public Action getAction(String name) {
        if (actions != null) {
            for (Action action : actions) {
                if (name.equals(action.name)) {
                    return action;
                }
            }
        }
        return null;
    }
}
