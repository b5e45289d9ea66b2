/*
 * Wraps a bounded LinkedBlockingDeque of up to 300 items as a BlockingDeque that carries data from
 * one MediaNode to another. link records the two ends and registers this queue with both nodes, so
 * the sender finds it among its outgoing queues and the receiver among its incoming ones. Every
 * deque and blocking operation forwards unchanged to items, so thread-safety, capacity and null
 * handling come from LinkedBlockingDeque.
 */
package com.maverick.multimedia.graph.base

import androidx.annotation.NonNull
import app.media.pipeline.NodeData
import com.maverick.base.util.LogUtil
import java.util.UUID
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

abstract class BaseMediaQueue<D : NodeData> : BlockingDeque<D> {
    /**
     * Sending end, set by link; MediaNode.getInputs reads it to list a node's inputs.
     */
    var from: MediaNode<D>? = null
    /**
     * Receiving end; MediaNode.linkTo treats a queue with null here as free to reuse.
     */
    var to: MediaNode<D>? = null

    /**
     * Capacity 300: add, addFirst and addLast throw IllegalStateException when full, offer returns
     * false, and put blocks until space frees up.
     */
    val items = LinkedBlockingDeque<D>(300)
    /**
     * Random id made on the first read of uuid.value, then fixed for this queue.
     */
    val uuid : Lazy<String> = lazy { UUID.randomUUID().toString() }

    /**
     * Returns false and changes no state when both ends are the same node; otherwise returns true.
     */
    open fun link(f: MediaNode<D>, to: MediaNode<D>): Boolean {
        return if (f !== to) {
            from = f
            // DIR_OUT puts this queue in f's backward list and DIR_IN puts it in the receiver's
            // forward list; the base addQueue skips a queue it already holds.
            f.addQueue(this, MediaNode.DIR_OUT)
            this.to = to
            to.addQueue(this, MediaNode.DIR_IN)
            true
        } else {
            LogUtil.debugWithThread("tag_of_mgraph", "link to itself is not allowed!")
            false
        }
    }

    /**
     * LinkedBlockingDeque rejects null with NullPointerException here and in the other insert
     * methods.
     */
    override fun add(e: D?): Boolean {
        return items.add(e)
    }

    override fun addFirst(e: D?) {
        items.addFirst(e)
    }


    override fun addLast(e: D?) {
        items.addLast(e)
    }


    override fun contains(element: D?): Boolean {
        return items.contains(element)
    }


    override fun element(): D {
        return items.element()
    }


    override fun getFirst(): D {
        return items.first
    }


    override fun getLast(): D {
        return items.last
    }


    override fun offer(e: D?): Boolean {
        return items.offer(e)
    }


    override fun offerFirst(e: D?): Boolean {
        return items.offerFirst(e)
    }


    override fun offerLast(e: D?): Boolean {
        return items.offerLast(e)
    }


    override fun peek(): D? {
        return items.peek()
    }


    override fun peekFirst(): D? {
        return items.peekFirst()
    }


    override fun peekLast(): D? {
        return items.peekLast()
    }


    override fun poll(): D? {
        return items.poll()
    }


    override fun pollFirst(): D? {
        return items.pollFirst()
    }


    override fun pollLast(): D? {
        return items.pollLast()
    }


    /**
     * pop, remove, removeFirst and removeLast throw NoSuchElementException on an empty queue,
     * while poll and peek return null.
     */
    override fun pop(): D? {
        return items.pop()
    }


    override fun push(e: D) {
        items.push(e)
    }


    override fun put(e: D?) {
        items.put(e)
    }


    override fun putFirst(e: D?) {
        items.putFirst(e)
    }


    override fun putLast(e: D?) {
        items.putLast(e)
    }


    override fun remove(): D? {
        return items.remove()
    }


    override fun removeFirst(): D {
        return items.removeFirst()
    }


    override fun removeLast(): D {
        return items.removeLast()
    }


    override val size: Int
        get() = items.size


    /**
     * Blocks the calling thread until an item arrives; the timed poll forms wait at most the given
     * time, then return null.
     */
    override fun take(): D {
        return items.take()
    }


    override fun takeFirst(): D {
        return items.takeFirst()
    }


    override fun takeLast(): D {
        return items.takeLast()
    }


    /**
     * Waits up to timeout for space; false means the item was not queued.
     */
    override fun offer(e: D?, timeout: Long, unit: TimeUnit): Boolean {
        return items.offer(e, timeout, unit)
    }


    override fun poll(timeout: Long, unit: TimeUnit): D? {
        return items.poll(timeout, unit)
    }


    override fun pollFirst(timeout: Long, unit: TimeUnit): D? {
        return items.pollFirst(timeout, unit)
    }


    override fun pollLast(timeout: Long, unit: TimeUnit): D? {
        return items.pollLast(timeout, unit)
    }


    override fun remove(element: D?): Boolean {
        return items.remove(element)
    }


    override fun offerFirst(e: D?, timeout: Long, unit: TimeUnit): Boolean {
        return items.offerFirst(e, timeout, unit)
    }


    override fun offerLast(e: D?, timeout: Long, unit: TimeUnit): Boolean {
        return items.offerLast(e, timeout, unit)
    }

    override fun addAll(elements: Collection<D>): Boolean {
        return items.addAll(elements)
    }

    override fun clear() {
        items.clear()
    }

    override fun containsAll(elements: Collection<D>): Boolean {
        return items.containsAll(elements)
    }

    @NonNull
    override fun descendingIterator(): MutableIterator<D> {
        return items.descendingIterator()
    }

    /**
     * Moves queued items into c without blocking and returns the count; the second form moves at
     * most nMaxElements.
     */
    override fun drainTo(c: MutableCollection<in D>?): Int {
        return items.drainTo(c)
    }

    override fun drainTo(c: MutableCollection<in D>?, nMaxElements: Int): Int {
        return items.drainTo(c, nMaxElements)
    }

    override fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    override fun iterator(): MutableIterator<D> {
        return items.iterator()
    }

    override fun remainingCapacity(): Int {
        return items.remainingCapacity()
    }

    override fun removeAll(elements: Collection<D>): Boolean {
        return items.removeAll(elements)
    }

    override fun removeFirstOccurrence(o: Any?): Boolean {
        return items.removeFirstOccurrence(o)
    }

    override fun removeLastOccurrence(o: Any?): Boolean {
        return items.removeLastOccurrence(o)
    }

    override fun retainAll(elements: Collection<D>): Boolean {
        return items.retainAll(elements)
    }
}
