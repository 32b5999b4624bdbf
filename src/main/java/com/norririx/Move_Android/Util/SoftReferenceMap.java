/*
 * Holds values behind SoftReferences so the garbage collector may reclaim them under memory
 * pressure; the matching keys are then dropped on later access. Entries live in the inner temp
 * map, and get, put, containsKey, size and isEmpty are overridden to use it. Every one of those
 * except put first calls clearMap to drain the reference queue.
 */
package com.norririx.Move_Android.Util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftReferenceMap<K,V> extends HashMap<K,V>
{
	private static final long	         serialVersionUID	= 1L;

	/**
	 * The internal HashMap that will hold the SoftReference.
	 */
	private HashMap<K,SoftValue<K,V>>	temp	         = new HashMap<K,SoftValue<K,V>>();
	/**
	 * Reference queue for cleared SoftReference objects.
	 */
	private ReferenceQueue<V>        queue              = new ReferenceQueue<V>();

	
	private class SoftValue<K,V> extends SoftReference<V> 
	{
		/**
		 * Kept so clearMap can find which entry to remove once the value has been collected.
		 */
		private K key;
		
		public SoftValue(K k, V v, ReferenceQueue<? super V> q) {
			super(v, q);
			key = k;
		}

	}


	public V get(Object key) {	
		LogFactory.l().e("get "+key);	
		clearMap();	
		LogFactory.l().e("clearMap ");
		// A reference can be cleared before it is enqueued, so get may return null for a key that
		// containsKey still reports.
		SoftValue<K,V> softReference = temp.get(key);
		//如果内存不足
		return softReference != null ? softReference.get() : null;
	}

	public V put(K key,V value){
		SoftValue<K,V> softReference = new SoftValue<K,V>(key,value,queue);
		temp.put(key, softReference);
		// Always returns null, even when it replaces an earlier value for the key.
		return null;
	}

	public boolean containsKey(Object key) {
		clearMap();
		return temp.containsKey(key);
	}

	public int size() {
		clearMap();
		return temp.size();
	}

	public boolean isEmpty() {
		clearMap();
		return temp.isEmpty();
	}
	/*** 清除已经被GC的软引用对应的键值对 */
	private void clearMap(){
		@SuppressWarnings("unchecked")
        SoftValue<K,V> sv = (SoftValue<K,V>)queue.poll();
		// The collector enqueues each SoftValue after clearing it, so each polled entry names a
		// key whose value is gone.
		while(sv!= null){
			temp.remove(sv.key);
			sv = (SoftValue<K,V>)queue.poll();
			
		}
	}
}
