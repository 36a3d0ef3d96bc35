/*
 * Shows the purchasable items and starts an in-app purchase. On view creation it takes a
 * PurchaseView and a PurchaseController from the Koin scope "purchaseScope", wires the view into a
 * bottom-up RecyclerView, and asks the presenter to load the items once the fragment is started;
 * onPurchaseReady then runs the view. The fragment also registers with InAppBillingManager under
 * its class name, and when a query reports PREMIUM it swaps itself for the benefits screen and
 * sets the activity result to RESULT_OK. onDestroy unregisters that listener and closes the Koin
 * scope.
 */
package com.qualania.algo.ui.main.more.purchase.contract

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualania.algo.R
import com.qualania.algo.custom.DebouncedClickListener
import com.qualania.algo.databinding.PurchaseFragmentBinding
import com.qualania.algo.manager.InAppBillingManager
import com.qualania.algo.ui.base.BaseFragment
import com.qualania.algo.ui.main.more.purchase.adapter.PurchaseAdapter
import com.qualania.algo.util.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PurchaseFragment : BaseFragment(), PurchaseFlowListener {
    private var binding: PurchaseFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while binding is null.
     */
    private val requireBinding get() = binding!!

    private lateinit var adapterView: PurchaseView
    /**
     * Obtained when the fragment is constructed, under a fixed id, so an instance created while an
     * earlier scope is still open gets that same scope.
     */
    private val scope = getKoin().getOrCreateScope("purchaseScope", named("purchase_scope"))

    lateinit var presenter: PurchaseController

    private fun showBenefitsFragment() {
        val fm = parentFragmentManager
        val ft = fm.beginTransaction()
        ft.setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
        // Fully qualified because that fragment has the same simple name as this class;
        // commitAllowingStateLoss lets the swap go through even if the query result arrives after
        // the activity saved its state, where commit would throw.
        ft.replace(R.id.fcv_container, com.qualania.algo.ui.main.more.purchase.benefits.PurchaseFragment())
        ft.commitAllowingStateLoss()
    }

    override fun onContentReady(view: View, savedInstanceState: Bundle?) {
        // The scope's PurchaseView must also be a PurchaseAdapter, or the cast below throws
        // ClassCastException.
        adapterView = scope.get()

        // Passes this fragment to the presenter's definition as a parameter.
        presenter = scope.get {
            parametersOf(this)
        }

        requireBinding.rvPurchase.also {
            it.adapter = adapterView as PurchaseAdapter

            val layoutManager = LinearLayoutManager(requireContext())
            // reverseLayout places the first item at the bottom and fills upward.
            layoutManager.reverseLayout = true
            it.layoutManager = layoutManager

            // The spacing equals ivGift's height, which is known only after layout; while a layout
            // is still pending, the decoration is added from a one-shot listener instead.
            if (ViewCompat.isLaidOut(requireBinding.ivGift) && !requireBinding.ivGift.isLayoutRequested) {
                // 이미 레이아웃이 완료된 상태
                it.addItemDecoration(SpaceItemDecoration(requireBinding.ivGift.height))
            } else {
                // 레이아웃 대기
                requireBinding.ivGift.addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            requireBinding.rvPurchase.addItemDecoration(SpaceItemDecoration(v.height))
                        }
                    }
                )
            }
        }

        requireBinding.mbPurchase.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // In-App 구매 프로세스를 시작한다.
                lifecycleScope.launchWhenStarted {
                    InAppBillingManager.purchase(requireActivity())
                }
            }
        })

        // 인 앱 결제 쿼리 응답 대기
        InAppBillingManager.registerQueryListener(
            javaClass.simpleName,
            this
        )

        // Items load only after the listener above is registered, and only while the fragment is
        // at least started.
        lifecycleScope.launchWhenStarted {
            presenter.loadPurchaseItems()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = PurchaseFragmentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    /**
     * The key must match the class simple name used at registration, or the listener stays
     * registered.
     */
    override fun onDestroy() {
        // 인 앱 결제 쿼리 응답 모니터링 해제
        InAppBillingManager.unregisterQueryListener(
            javaClass.simpleName
        )

        scope.close() // koin Scope 닫기
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Clearing the binding releases the view while the fragment itself lives on until
        // onDestroy.
        binding = null
        super.onDestroyView()
    }

    override fun onInAppBillingError(id: Int) {
        Utils.showToast(requireContext(), id)
    }

    override fun onInAppBillingQueried(editionType: InAppBillingManager.EditionType) {
        // 인 앱 구매 쿼리 결과 처리
        if (editionType == InAppBillingManager.EditionType.PREMIUM) {
            // 프리미엄으로 업그레이드되었다면 구매 후 혜택 프래그먼트로 변경한다.
            showBenefitsFragment()

            // Lets whatever opened the activity learn that the purchase upgraded the edition.
            requireActivity().setResult(Activity.RESULT_OK)
        }
    }

    override fun onPurchaseReady() {
        adapterView.run()
    }

    override fun getLifecycleOwner() = lifecycleScope
}
