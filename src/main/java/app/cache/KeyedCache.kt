/*
 * Maps each key to a CachedItem, which the factory creates on the first put or fetch for that key
 * and which is reused afterwards.
 */
package app.cache

import io.reactivex.Observable

class KeyedCache<Key, Item>(
    private val cachedItemFactory: (Key) -> CachedItem<Item>?
) {

    private val cache = HashMap<Key, CachedItem<Item>>()

    fun putItem(key: Key, item: Item) {

        cache[key]?.let { cached ->
            cached.storeItem(item)
            return
        }

        // A null from the factory makes putItem drop the item silently, while fetchItem returns an
        // error.
        cachedItemFactory(key)?.let { cached ->
            cached.storeItem(item)
            cache[key] = cached
        }

    }

    fun fetchItem(key: Key): Observable<Item> {
        return cache[key]?.observeItem()
            ?: cachedItemFactory(key)?.let { cacheItem ->
                cache[key] = cacheItem
                return@let cacheItem.observeItem()
            }
            ?: Observable.error(Exception("can't create CachedItem"))
    }

}
