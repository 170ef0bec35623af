/*
 * Shows the in-app purchases screen: a list of purchasable features or, once full access is
 * granted, a single row of social-link buttons. onCreate gets a purchase flow from the shared
 * product repository, registers one binder per row type and wires the list. onStart then calls
 * refreshContent each time the screen becomes visible. Without full access, it requests one
 * product per PurchaseFeature, pairs them with the first default course id, filters them by that
 * course's content, sorts them and maps them to rows whose buttons start a purchase. Every
 * purchase outcome triggers another refresh, and the activity also serves as a NavHost, placing
 * fragments in its root frame.
 */
package com.rendalin.medical.core.billing

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.CourseAccess
import app.course.CourseRepository
import app.course.R
import app.di.AppDependencies
import app.links.SocialLinkOpener
import billing.BillingProduct
import billing.ProductId
import billing.ProductRepositoryImpl
import billing.PurchaseFlow
import adapter.ItemAdapter
import adapter.ListItem
import com.rendalin.medical.core.billing.model.ActionsItem
import app.shop.ProductItem
import com.rendalin.medical.core.utility.CustomBulletSpan
import io.reactivex.disposables.CompositeDisposable
import errors.BillingException
import features.PurchaseFeature
import adapter.LayoutBinder
import adapter.ViewFinder
import app.nav.NavHost
import quiz.model.CourseId
import io.reactivex.Observable
import app.rx.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.LambdaAction
import app.ui.appendSpanned
import app.ui.backgroundColor
import app.ui.textColor
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class BillingActivity : AppCompatActivity(), NavHost
{
    // Created in onCreate and read by onActivityResult, refreshContent and startPurchase, each
    // through a null-safe call.
    private var billingHelper: PurchaseFlow? = null
    private val repository: ProductRepositoryImpl = AppDependencies.purchasesManager
    // Collects the product-loading and purchase subscriptions that are attached with addTo.
    private val disposables = CompositeDisposable()

    // Used by both branches of refreshContent; the binder that draws a row is chosen by the item's
    // class, as registered in onCreate.
    private val adapter = ItemAdapter()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the purchase flow only after the base class has dispatched it.
        billingHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b)
        title = "Покупки"
        // Must be set before onStart, because refreshContent reads billingHelper there.
        billingHelper = repository.startPurchaseFlow(this)

        // BillingItemBinder casts every item to ProductItem, so registering it against that class
        // keeps other item types away from it.
        adapter.register(LayoutBinder(R.layout.u, ProductItem::class.java, BillingItemBinder<ProductItem>()))
        // The actions row ignores its model and only attaches click listeners to the two
        // social-link buttons; router is read when a button is clicked.
        adapter.register(LayoutBinder(R.layout.v, ActionsItem::class.java, LayoutBinder.Binder<ListItem> { model: ListItem, finder: ViewFinder, _ ->
            val item = model as ActionsItem
            (finder.find<AppCompatButton>(R.id.Z)).setOnClickListener {
                router.openVkWall()
            }
            (finder.find<AppCompatButton>(R.id.B)).setOnClickListener {
                router.openInstagramPost()
            }
        }))

        val root = findViewById<FrameLayout>(R.id.A)
        root.setBackgroundColor(root.context.backgroundColor)

        val recycler = findViewById<RecyclerView>(R.id.e)
        // Vertical and not reversed, so rows appear in the adapter's order from top to bottom.
        recycler.layoutManager = LinearLayoutManager(recycler.context, LinearLayoutManager.VERTICAL, false)
        recycler.adapter = adapter
    }

    // Declared after onCreate but initialized at construction like every property, so it exists
    // before any click listener can run.
    private val router = SocialLinkOpener(this)

    override fun onStart()
    {
        super.onStart()
        // Runs on every start, so the list is rebuilt each time the user comes back to this
        // screen.
        refreshContent()
    }

    private fun refreshContent() {
        // With full access nothing is for sale, so the list shows only the actions item and no
        // products are requested.
        if(CourseAccess.isFullAccess) {
            findViewById<TextView>(R.id.d).visibility = View.INVISIBLE
            findViewById<ProgressBar>(R.id.C).visibility = View.INVISIBLE
            findViewById<RecyclerView>(R.id.e).visibility = View.VISIBLE
            adapter.setItems(
                listOf(
                    ActionsItem()
                )
            )
            adapter.notifyDataSetChanged()
        } else {
            showLoading()
            // One product id per PurchaseFeature value, in enum order.
            val products = PurchaseFeature.values().map { repository.getProductFor(it) }
            // take(1) means only the first course id is used; the combiner runs again whenever the
            // product stream emits, filtering each new list against that course. Work subscribes
            // on the io scheduler, and results come back on the main thread, where the views are
            // changed.
            Observable.combineLatest(
                billingHelper?.observeProducts(products),
                CourseRepository.observeDefaultCourseId().take(1)
            ) { products: List<BillingProduct>, course: CourseId ->
                filterProducts(products, course)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onProductsLoaded, ::onProductsLoadFailed)
                .addTo(disposables)
        }
    }

    private class BillingItemBinder<M : ListItem> : LayoutBinder.Binder<M> {
        override fun bind(item: M, finder: ViewFinder, payloads: List<Any>) {
            val model = item as ProductItem
            val title = finder.find<TextView>(R.id.W)
            title.text = model.title

            val description = finder.find<TextView>(R.id.s)
            description.text = model.description

            val icon = finder.find<ImageView>(R.id.G)
            icon.setImageResource(model.iconRes)

            val button = finder.find<Button>(R.id.F)
            button.setOnClickListener { model.action.run() }
            // Rows are reused, so both branches must set visibility; otherwise a row would keep
            // the state of the product it showed before.
            if (model.isAvailable) {
                val value = finder.find<TextView>(R.id.a0)
                value.visibility = View.VISIBLE
            } else {
                val value = finder.find<TextView>(R.id.a0)
                value.visibility = View.GONE
            }
            // A purchased product gets a disabled button and a resource color. Any other product
            // gets an enabled button whose label includes model.price, with the theme text color
            // restored for a reused row.
            if (model.isPurchased) {
                button.isEnabled = false
                button.text = "Куплено"
                button.setTextColor(ContextCompat.getColor(button.context, R.color.i))
            } else {
                button.isEnabled = true
                button.text = "Купить (" + model.price + ")"
                button.setTextColor(button.context.textColor)
            }
        }
    }

    private fun onProductsLoaded(products: List<BillingProduct>) {
        // The descending sort puts TASKS (3) first, then QUESTION_SECTIONS (2), APP_FEATURES (1)
        // and AD_BLOCK (0). Unknown ids also score 0, and since the sort is stable they keep their
        // input order among the AD_BLOCK entries. Each row's action captures its own product id.
        showProducts(products.sortedByDescending { product -> getCategoryOrder(product.id) }.map {
            ProductItem(
                getCategoryTitle(it.id),
                getTitleRes(it.id),
                it.localizedPrice,
                getDescription(it.id),
                it.isPurchased,
                isAvailable(it.id),
                LambdaAction { startPurchase(it.id) })
        })
    }

    private fun onProductsLoadFailed(error: Throwable) {
        // Only a BillingException produces a message, which quotes its reason. Any other error
        // changes no view, so the spinner from showLoading stays.
        if (error is BillingException) {
            showError("Произошла ошибка при загрузке покупок, проверьте интернет соединение. (Ошибка ${error.reason})")
        }
    }

    // Keeps every product except two cases: the QUESTION_SECTIONS product when the course has no
    // questions, and the TASKS product when it has no cases. Example: for a course that has
    // questions but no cases, only TASKS is dropped.
    private fun filterProducts(products: List<BillingProduct>, defaultCourse: CourseId): List<BillingProduct> {
        val result = mutableListOf<BillingProduct>()
        products.forEach { product ->
            AppDependencies.multiCasesStorage.load(defaultCourse)
            // Compares id strings without regard to case, against the id the repository assigns to
            // each feature.
            val isQuestionSections = product.id.value.equals(repository.getProductFor(PurchaseFeature.QUESTION_SECTIONS).value, ignoreCase = true)
            if (!isQuestionSections || AppDependencies.questionsStorage.hasQuestions(defaultCourse)) {
                val isTasks = product.id.value.equals(repository.getProductFor(PurchaseFeature.TASKS).value, ignoreCase = true)
                if (!isTasks || AppDependencies.multiCasesStorage.hasCases(defaultCourse)) {
                    result += product
                }
            }
        }
        return result
    }

    private fun showError(message: String) {
        findViewById<ProgressBar>(R.id.C).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.e).visibility = View.INVISIBLE
        val error = findViewById<TextView>(R.id.d)
        error.text = message
        error.visibility = View.VISIBLE
    }

    private fun isAvailable(productId: ProductId): Boolean {
        // The elvis return exits early when the repository maps the id to no feature, so unknown
        // products count as available. TASKS is the only feature that is not, and for it the
        // binder hides one of its text views.
        return when (repository.getFeatureFor(productId) ?: return true) {
            PurchaseFeature.AD_BLOCK -> true
            PurchaseFeature.APP_FEATURES -> true
            PurchaseFeature.QUESTION_SECTIONS -> true
            PurchaseFeature.TASKS -> false
        }
    }

    private fun getTitleRes(productId: ProductId): Int {
        // Returns a drawable resource, or 0 for an id without a feature.
        return when (repository.getFeatureFor(productId) ?: return 0) {
            PurchaseFeature.AD_BLOCK -> R.drawable.C
            PurchaseFeature.APP_FEATURES -> R.drawable.f
            PurchaseFeature.QUESTION_SECTIONS -> R.drawable.B
            PurchaseFeature.TASKS -> R.drawable.G
        }
    }

    private fun getCategoryOrder(productId: ProductId): Int {
        // Used only as the sort key in onProductsLoaded.
        return when (repository.getFeatureFor(productId) ?: return 0) {
            PurchaseFeature.AD_BLOCK -> 0
            PurchaseFeature.APP_FEATURES -> 1
            PurchaseFeature.QUESTION_SECTIONS -> 2
            PurchaseFeature.TASKS -> 3
        }
    }

    private fun getCategoryTitle(productId: ProductId): String {
        // An id without a feature gets an empty title.
        return when (repository.getFeatureFor(productId) ?: return "") {
            PurchaseFeature.AD_BLOCK -> "Блокировка рекламы"
            PurchaseFeature.APP_FEATURES -> "Дополнительные функции"
            PurchaseFeature.QUESTION_SECTIONS -> "Разделение по темам"
            PurchaseFeature.TASKS -> "Задачи"
        }
    }

    private fun getDescription(productId: ProductId): Spanned {
        // Each bullet carries a CustomBulletSpan. The "\n\n" between bullets is shrunk to 5 dp by
        // AbsoluteSizeSpan with dip set to true, so the blank line leaves a small gap instead of a
        // full text line. An id without a feature gets an empty Spanned.
        when (repository.getFeatureFor(productId) ?: return SpannableStringBuilder()) {
            PurchaseFeature.AD_BLOCK -> {
                val description = SpannableStringBuilder()
                description.appendSpanned("Отключение рекламы", CustomBulletSpan())
                description.appendSpanned("\n\n", AbsoluteSizeSpan(5, true))
                description.appendSpanned("Благодарность разработчика :)", CustomBulletSpan())
                return description
            }
            PurchaseFeature.APP_FEATURES -> {
                val mode = SpannableStringBuilder()
                mode.appendSpanned("Возможность возвращаться к предыдущим отвеченным вопросам", CustomBulletSpan())
                mode.appendSpanned("\n\n", AbsoluteSizeSpan(5, true))
                mode.appendSpanned("Возможность добавлять плохо запоминающиеся вопросы в избранное", CustomBulletSpan())
                mode.appendSpanned("\n\n", AbsoluteSizeSpan(5, true))
                mode.appendSpanned("Возможность пройти экзамен по пройденным блокам", CustomBulletSpan())
                mode.appendSpanned("\n\n", AbsoluteSizeSpan(5, true))
                mode.appendSpanned("Работа над ошибками", CustomBulletSpan())
                return mode
            }
            PurchaseFeature.QUESTION_SECTIONS -> {
                val mode = SpannableStringBuilder()
                mode.appendSpanned("Разделение вопросов по темам для выбранной Вами специальности", CustomBulletSpan())
                return mode
            }
            PurchaseFeature.TASKS -> {
                val mode = SpannableStringBuilder()
                mode.appendSpanned("Обновленные кейс-задачи 2022 года по цене стаканчика кофе :)", CustomBulletSpan())
                mode.appendSpanned("\n\n", AbsoluteSizeSpan(5, true))
                mode.appendSpanned("Возможность решения задач и получение наград за отличный результат.", CustomBulletSpan())
                mode.appendSpanned("\n\n", AbsoluteSizeSpan(5, true))
                mode.appendSpanned("Возможность отмечать задачи по уровню сложности.", CustomBulletSpan())
                mode.appendSpanned("\n\n", AbsoluteSizeSpan(5, true))
                mode.appendSpanned("Данная покупка будет доступна в течении одного года, автоматически продлеваться не будет!", CustomBulletSpan())
                return mode
            }
        }
    }

    // setItems replaces the whole list and notifyDataSetChanged redraws every row. INVISIBLE keeps
    // the hidden views' layout space.
    private fun showProducts(items: List<ProductItem>) {
        findViewById<TextView>(R.id.d).visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.C).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.e).visibility = View.VISIBLE
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    // Each of showLoading, showError and showProducts leaves exactly one of the spinner, the error
    // text and the list visible.
    private fun showLoading() {
        findViewById<ProgressBar>(R.id.C).visibility = View.VISIBLE
        findViewById<TextView>(R.id.d).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.e).visibility = View.INVISIBLE
    }

    private fun startPurchase(id: ProductId) {
        // No schedulers are applied, so callbacks run on whatever thread observePurchase emits on.
        // A null billingHelper makes the click do nothing.
        billingHelper?.observePurchase(id)?.subscribe(::onPurchaseSucceeded, ::onPurchaseFailed)?.addTo(disposables)
    }

    // Both outcomes reload the products, so each row's purchased state is read again. The
    // failure's exception is not shown to the user.
    private fun onPurchaseSucceeded(result: Unit) {
        refreshContent()
    }

    private fun onPurchaseFailed(exception: Throwable) {
        refreshContent()
    }

    override fun showDialog(fragment: DialogFragment) {
        // Shown with a null tag on the activity's fragment manager.
        fragment.show(supportFragmentManager, null)
    }

    override fun replaceFragment(fragment: Fragment) {
        // Replaces the content of the root frame and records the change on the back stack, so Back
        // restores the previous fragment.
        supportFragmentManager.beginTransaction().replace(R.id.A, fragment).addToBackStack(null).commit()
    }

    override fun resetStack(fragment: Fragment) {
        // Same replacement without a back-stack entry, so Back cannot return to the fragment being
        // replaced.
        supportFragmentManager.beginTransaction().replace(R.id.A, fragment).commit()
    }

    // Returns a new builder on each call, with this activity as its context.
    override fun createNavDelegate(): AlertDialog.Builder {
        return AlertDialog.Builder(this)
    }

    override fun navigateTo(fragment: Fragment) {
        // Adds the fragment on top of whatever the root frame already holds, instead of replacing
        // it, and records it on the back stack.
        supportFragmentManager.beginTransaction().add(R.id.A, fragment).addToBackStack(null).commit()
    }
}
