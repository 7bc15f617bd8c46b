package idm.video.free.cache;

/**
 * A predicate KeyedStore uses to select items.
 */
interface Filter2 {
    boolean matches(Object obj);
}
