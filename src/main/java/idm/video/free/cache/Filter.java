/*
 * Package-private, so only the cache package can supply or call these predicates; items arrive
 * untyped.
 */
package idm.video.free.cache;

/**
 * A predicate KeyedStore uses to select items.
 */
interface Filter {
    boolean matches(Object obj);
}
