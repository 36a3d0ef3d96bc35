package com.qualania.algo.ui.main.routine.routinenew.nfcdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.qualania.algo.R
import com.qualania.algo.databinding.FragmentTaskDetailNfcBinding
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcTriggerItem
import com.qualania.algo.ui.base.BaseTaskDetailFragment

/**
 * NFC tag page: asks for a tag to be held to the phone. NfcReaderActivity writes the tag while
 * this page is shown and reports back through onNfcTagRead (with the id written to a private tag,
 * null for a public one) or showTagWriteProtected. Done is enabled once a tag was written.
 */
class NfcDetailFragment : BaseTaskDetailFragment() {

    private var binding: FragmentTaskDetailNfcBinding? = null

    // The id the written tag carries; null for a public tag.
    private var privateTagId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTaskDetailNfcBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun createDetailContent(): ViewBinding = binding!!

    override fun getToolbarTitleResId(): Int = 0

    override fun getTitleText(): CharSequence =
        getTitleResId()?.let { getString(it) }
            ?: "${getString(R.string.common_task_type_nfc)} ${getString(R.string.common_set)}"

    override suspend fun loadNewState(view: View, saveInstanceState: Bundle?, behaviorType: TaskItem.BehaviorType, subType: String) {
        binding!!.tvDesc.setText(R.string.fragment_task_detail_nfc_desc)
        getPositiveButton().isEnabled = false
    }

    override suspend fun restoreEditState(saveInstanceState: Bundle?, item: TaskItem) {
        // The edited task keeps its tag until another one is written.
        privateTagId = (item as NfcTriggerItem).privateTagId
        getPositiveButton().isEnabled = true
    }

    fun onNfcTagRead(uuid: String?) {
        privateTagId = uuid
        binding?.tvDesc?.setText(R.string.fragment_task_detail_nfc_written)
        getPositiveButton().isEnabled = true
    }

    fun showTagWriteProtected() {
        binding?.tvDesc?.setText(R.string.fragment_task_detail_nfc_write_protected)
    }

    override fun saveNewTask(behaviorType: TaskItem.BehaviorType, subType: String) {
        if (behaviorType != TaskItem.BehaviorType.TRIGGER) return
        addTaskItem(NfcTriggerItem(NfcItem.SubType.valueOf(subType)).apply { privateTagId = this@NfcDetailFragment.privateTagId })
    }

    override fun saveEditedTask(editPosition: Int, item: TaskItem) {
        (item as NfcTriggerItem).privateTagId = privateTagId
        insertTaskItem(editPosition, item)
    }

    companion object {
        val tag: String = NfcDetailFragment::class.java.simpleName
    }
}
