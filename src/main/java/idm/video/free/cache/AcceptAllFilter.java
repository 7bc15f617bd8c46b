package idm.video.free.cache;

/**
 * The default filter KeyedStore uses for getAll.
 */
final class AcceptAllFilter implements Filter2 {
    @Override
    public final boolean matches(Object obj) {
        return true;
    }
}
