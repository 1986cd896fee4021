package Rch.Utils;

import java.util.Vector;

/**
 * GenericObservable().
 * This is the equivalent of java.util.Observable but has more features, namely the notifyObservers doesn't just notify an observer that something changed,
 * but also includes a argument of Type T which is transmitted to all observers.
 */
public class GenericObservable<T> implements ObservableInterface<T> {
	
    private boolean changed = false; 
    /**
     * Raw Vector used for its synchronized methods; holds only GenericObserverInterface<T>
     * instances, as enforced by addObserver.
     */
    private Vector obs;
    
   /** Construct an GenericObservable with zero GenericObserver. */
    public GenericObservable() {
        obs = new Vector();
    }
    
  /** Adds an GenericObserver to the set of observers for this object, provided that it is not the same as some GenericObserver already in the set. 
    * @param goi the GenericObserverInterface to be added.
    */
    public synchronized void addObserver(final GenericObserverInterface<T> goi) {
        if (goi == null)
            throw new NullPointerException();
        // Duplicates are ignored using equals, so registering the same observer twice still
        // notifies it once.
        if (!obs.contains(goi)) {
            obs.addElement(goi);
        }
    }

    /** Deletes the given GenericObserverInterface from this GenericObservable object.
      * @param goi the GenericObserverInterface to be deleted.
      */
    public synchronized void deleteObserver(final GenericObserverInterface<T> goi) {
        obs.removeElement(goi);
    }
     
    /** Notify all observers. The observers are notified in reverse order of registration. */
    public void notifyObservers() {
        notifyObservers(null);
    }
    /** Notify all observers. The observers are notified in reverse order of registration. 
      * @param t any object; this data will be sent to each observer.
      */
    @SuppressWarnings("unchecked")
	public void notifyObservers(final T t) {
        Object[] copyList;
        // Observers are copied under the lock and notified outside it, so an update may add or
        // remove observers without deadlock or ConcurrentModificationException; observers removed
        // meanwhile may still get this call.
        synchronized (this) {
            copyList = obs.toArray();
        }
        // Iterates backwards so the most recently added observer is notified first.
        for (int i = copyList.length - 1; i >= 0; i--) {        	
        	((GenericObserverInterface<T>)copyList[i]).update(this, t);
        }
    }

    /** Deletes all observers. */
    public synchronized void deleteObservers() {
        obs.removeAllElements();
    }    
    
   /** Return the number of observers.
     * @return the number of observer of GenericObservable.
     */
   public synchronized int countObservers() {
      return obs.size(); 

   }

}
