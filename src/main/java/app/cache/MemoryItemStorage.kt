/*
 * Keeps a single item in memory. Each store replaces it and returns true, and a stored null counts
 * as empty, so fetch errors.
 */
package app.cache

import io.reactivex.Observable

class MemoryItemStorage<Item> : ItemStorage<Item> {

    private var item: Item? = null

    override fun hasItem(): Boolean {
        return item != null
    }

    override fun store(item: Item): Boolean {
        this.item = item
        return true
    }

    override fun fetch(): Observable<Item> {
        item?.let { return Observable.just(it) }
        return Observable.error(Exception("MemoryItemStorage hasn't item"))
    }

}
