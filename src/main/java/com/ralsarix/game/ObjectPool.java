/*
 * Reuses objects through two singly linked lists: available holds freed objects, and recycled
 * holds emptied nodes so free need not allocate a node each time. obtain unlinks the first
 * available object that accepts approves and parks its node in recycled, otherwise it calls
 * create. createdCount counts allocated nodes and missCount counts create calls.
 */
package com.ralsarix.game;

public abstract class ObjectPool<T> {
	private Node<T> available = null;
	private Node<T> recycled = null;
	public int createdCount = 0;
	public int missCount = 0;
	public int size = 0;
	public int recycledCount = 0;

	private Node<T> takeNode() {
		if (recycled == null) {
			++createdCount;
			return new Node<T>();
		}
		--recycledCount;
		Node<T> result = recycled;
		recycled = recycled.next;
		return result;
	}

	/**
	 * The search is linear from the most recently freed object; with the default accepts that is
	 * always the head.
	 */
	public T obtain(Object... args) {
		if (available == null) {
			++missCount;
			return create(args);
		}

		Node<T> current = available;
		Node<T> prev = null;
		while (current != null) {
			if (accepts(current.value, args)) {
				break;
			}
			prev = current;
			current = current.next;
		}

		if (current == null) {
			++missCount;
			return create(args);
		}

		if (prev == null) {
			available = available.next;
		} else {
			prev.next = current.next;
		}

		T result = current.value;
		current.next = recycled;
		recycled = current;
		current.value = null;
		++recycledCount;
		--size;
		return result;
	}

	/**
	 * An object already in available is found by identity, so a double free returns false and
	 * leaves the pool unchanged.
	 */
	public boolean free(T obj) {
		Node<T> current = available;
		while (current != null) {
			if (current.value == obj) {
				return false;
			}
			current = current.next;
		}

		Node<T> node = takeNode();
		node.next = available;
		node.value = obj;
		available = node;
		++size;

		return true;
	}

	protected boolean accepts(T obj, Object... args) {
		return true;
	}

	protected abstract T create(Object... args);

	private static class Node<T> {
		public Node<T> next;
		public T value;
	}
}
