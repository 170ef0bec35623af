package app.cache

import io.reactivex.Observable

/**
 * Holds at most one item for a CachedItem.
 */
interface ItemStorage<Item> {

    fun hasItem(): Boolean

    fun store(item: Item): Boolean

    fun fetch(): Observable<Item>
}
