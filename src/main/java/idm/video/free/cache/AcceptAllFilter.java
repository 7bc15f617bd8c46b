/*
 * A Filter that accepts every object, so a selection using it keeps all items.
 */
package idm.video.free.cache;

final class AcceptAllFilter implements Filter {
    @Override
    public final boolean matches(Object obj) {
        return true;
    }
}
