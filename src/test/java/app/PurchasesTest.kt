/*
 * Robolectric tests of the purchase offer and the purchases screen. Purchases are faked by marking
 * features in the app's billingApi and refreshing AppDependencies.purchasesManager.
 * BillingActivity is built directly with Robolectric, optionally from the intent the offer
 * started, and its rows are read after a forced layout. One test swaps purchasesManager for a
 * ProductRepositoryImpl whose flow fails, to reach the error text. Another buys every feature, so
 * only the social row remains.
 */
package app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.course.AppPreferences
import app.course.CourseRepository
import app.di.AppDependencies
import billing.BillingApi
import billing.BillingProduct
import billing.ProductId
import billing.ProductRepository
import billing.ProductRepositoryImpl
import billing.PurchaseFlow
import com.rendalin.medical.core.billing.BillingActivity
import errors.BillingException
import features.PaidFeature
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quiz.model.CourseId

/** Job 13: the purchase offers and the purchases screen. */
@RunWith(RobolectricTestRunner::class)
class PurchasesTest {

    @After fun finish() = AppTestSupport.finishActivities()

    @Before fun server() = AppTestSupport.startServer()

    private val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * Marking comes before refreshPurchases so the manager rereads the new state; idling lets the
     * refresh settle before the screen is opened.
     */
    private fun buy(vararg features: PaidFeature) {
        features.forEach { app.billingApi.markPurchased(it) }
        AppDependencies.purchasesManager.refreshPurchases()
        AppTestSupport.idle()
    }

    private fun clickCard(activity: MainActivity, title: String) {
        val modes = activity.findViewById<RecyclerView>(R.id.modes_list)
        // measure and layout at 1080x4000 make the RecyclerView create its children. first()
        // throws if no row shows the title.
        modes.measure(0, 0); modes.layout(0, 0, 1080, 4000)
        (0 until modes.childCount).map { modes.getChildAt(it) }.first { title in AppTestSupport.visibleTexts(it) }.performClick()
        AppTestSupport.idle()
    }

    private fun offer() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * setup() drives the activity to resumed. Without an intent it falls back to the default
     * course, as the last part of the second test relies on.
     */
    private fun openShop(intent: Intent? = null): BillingActivity =
        Robolectric.buildActivity(BillingActivity::class.java, intent).setup().get().also { AppTestSupport.idle() }

    private fun rows(shop: BillingActivity): List<View> {
        val list = shop.findViewById<RecyclerView>(R.id.e)
        // Waits until the products list is shown, so rows are read only after loading, then lays
        // it out.
        AppTestSupport.waitFor("the products") { list.isShown }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun titles(shop: BillingActivity) = rows(shop).map { it.findViewById<TextView>(R.id.W).text.toString() }

    /**
     * single() fails when no row or more than one row has that exact title text.
     */
    private fun row(shop: BillingActivity, title: String) = rows(shop).single { it.findViewById<TextView>(R.id.W).text == title }

    @Test
    fun anOfferOpensThePurchasesScreenOfTheCourse() {
        val activity = AppTestSupport.launchCourse("basics")
        clickCard(activity, "Избранное")
        assertEquals("Доступно только после покупки дополнительных функций", offer().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The offer's positive button starts BillingActivity. The intent is checked only by its
        // component class and is then reused to build the screen.
        offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppTestSupport.idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BillingActivity::class.java.name, started.component!!.className)

        val shop = openShop(started)
        assertEquals("Покупки", shop.title)
        // basics has no courses_with_cases entry here, so the "Задачи" product is absent and three
        // rows remain, each with its title, description, term and price button.
        assertEquals(listOf(
            listOf("Разделение по темам", "Разделение вопросов по темам для выбранной Вами специальности", "Покупка навсегда", "Купить (129 ₽)"),
            listOf("Дополнительные функции", "Возможность возвращаться к предыдущим отвеченным вопросам\n\n" +
                "Возможность добавлять плохо запоминающиеся вопросы в избранное\n\nВозможность пройти экзамен по пройденным блокам\n\n" +
                "Работа над ошибками", "Покупка навсегда", "Купить (149 ₽)"),
            listOf("Блокировка рекламы", "Отключение рекламы\n\nБлагодарность разработчика :)", "Покупка навсегда", "Купить (99 ₽)")
        ), rows(shop).map { AppTestSupport.visibleTexts(it) })

        // The stand-in refuses the payment: the list is loaded again, still unpaid.
        row(shop, "Дополнительные функции").findViewById<Button>(R.id.F).performClick()
        // After the refused payment the list reloads, the button still offers the purchase, and
        // the manager reports APP_FEATURES unbought.
        assertEquals("Купить (149 ₽)", row(shop, "Дополнительные функции").findViewById<Button>(R.id.F).text)
        assertFalse(AppDependencies.purchasesManager.isPurchased(PaidFeature.APP_FEATURES))
    }

    @Test
    fun productsAreOrderedByCategoryFilteredForTheCourseAndShowTheirBoughtState() {
        // Marking basics as a course with cases before launch adds the "Задачи" product, which
        // sorts first.
        AppPreferences.sharedPreferences.edit().putStringSet("courses_with_cases", setOf("basics")).commit()
        AppTestSupport.launchCourse("basics")
        // Only AD_BLOCK is bought, so only its row shows "Куплено" with a disabled button.
        buy(PaidFeature.AD_BLOCK)
        val shop = openShop()

        assertEquals(listOf("Задачи", "Разделение по темам", "Дополнительные функции", "Блокировка рекламы"), titles(shop))
        assertEquals(listOf(R.drawable.G, R.drawable.B, R.drawable.f, R.drawable.C),
            rows(shop).map { shadowOf(it.findViewById<ImageView>(R.id.G).drawable).createdFromResId })
        assertEquals(View.GONE, row(shop, "Задачи").findViewById<View>(R.id.a0).visibility)
        val bought = row(shop, "Блокировка рекламы").findViewById<Button>(R.id.F)
        assertEquals("Куплено", bought.text)
        assertFalse(bought.isEnabled)

        // A course whose questions are not loaded and that has no cases: no topics, no tasks.
        CourseRepository.setDefaultCourse(CourseId("first_aid"))
        // Built without an intent, the screen follows the new default course, so the topics and
        // tasks products disappear.
        assertEquals(listOf("Дополнительные функции", "Блокировка рекламы"), titles(openShop()))
    }

    @Test
    fun aFailedLoadShowsTheErrorText() {
        // Kotlin class delegation passes every BillingApi call to app.billingApi except
        // startPurchase. Its flow fails both the product list and the purchase with
        // BillingException(2).
        val store = object : BillingApi by app.billingApi {
            override fun startPurchase(activity: Activity, repository: ProductRepository) = object : PurchaseFlow {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
                override fun observeProducts(productIds: List<ProductId>) = Observable.error<List<BillingProduct>>(BillingException(2))
                override fun observePurchase(productId: ProductId) = Single.error<Unit>(BillingException(2))
            }
        }
        // The replacement is assigned before openShop, so the screen loads products through the
        // failing flow.
        AppDependencies.purchasesManager = ProductRepositoryImpl(store)
        CourseRepository.setDefaultCourse(CourseId("basics"))
        val shop = openShop()
        val error = shop.findViewById<TextView>(R.id.d)
        AppTestSupport.waitFor("the error") { error.isShown }
        // The code 2 from the exception ends up in the message suffix.
        assertEquals("Произошла ошибка при загрузке покупок, проверьте интернет соединение. (Ошибка 2)", error.text.toString())
        assertFalse(shop.findViewById<View>(R.id.e).isShown)
    }

    @Test
    fun fullAccessShowsOnlyTheSocialRow() {
        CourseRepository.setDefaultCourse(CourseId("basics"))
        // The spread passes every PaidFeature, so nothing remains for sale.
        buy(*PaidFeature.values())
        val shop = openShop()
        // Only one row is left, with the two social texts.
        assertEquals(listOf(listOf("ВКонтакте", "Instagram")), rows(shop).map { AppTestSupport.visibleTexts(it) })
        rows(shop).single().findViewById<View>(R.id.Z).performClick()
        val vk = shadowOf(shop).nextStartedActivity
        assertEquals("https://vk.com/example_app?w=wall-100000000_1" to "com.vkontakte.android", vk.dataString to vk.`package`)
    }
}
