/*
 * Defines callbacks for one start, progress updates carrying an untyped payload, and one finish.
 */
package idm.video.free.settings;

public abstract interface ProgressListener {
    
    public abstract void onStart();
    
    public abstract void onUpdate(Object obj);
    
    public abstract void onFinish();
}
