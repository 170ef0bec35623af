/*
 * Serves one item from storage when storage holds one, and otherwise from the fetcher. observeItem
 * checks storage again at each subscription. While nothing is stored, concurrent subscribers share
 * a single fetch held in cachedFetcher, and every fetched item is written to storage.
 */
package app.cache

import io.reactivex.Observable

class CachedItem<Item>(
    private val storage: ItemStorage<Item>, private val fetcher: () -> Observable<Item>
) {

    private var cachedFetcher: Observable<Item>? = null

    private fun loadItem(): Observable<Item> {
        return if (storage.hasItem()) storage.fetch() else createDeferred()
    }

    private fun createDeferred(): Observable<Item> {
        // Deferring means nothing is fetched, and cachedFetcher is not read, until someone
        // subscribes.
        return Observable.defer { fetchShared() }
    }

    // One shared fetch replaying its last item; dropped again once an item has arrived
    private fun fetchShared(): Observable<Item> {
        return cachedFetcher ?: fetcher()
            .doOnNext { item -> onItemFetched(item) }
            .replay(1)
            .refCount()
            .also { cachedFetcher = it }
    }

    private fun onItemFetched(item: Item) {
        storeItem(item)
        cachedFetcher = null
    }

    fun storeItem(item: Item) {
        storage.store(item)
    }

    fun observeItem(): Observable<Item> {
        return Observable.defer { loadItem() }
    }

}
