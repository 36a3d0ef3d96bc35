/*
 * Edits the level that a sound volume condition compares with or that an action sets, using a seek
 * bar. loadNewState chooses the stream type from the sub type, sets the bar's range to that
 * stream's maximum, keeps a label in step with the bar and starts at the stream's current level.
 * restoreEditState then moves the bar to the stored volume. Both save paths copy the bar's
 * progress into the item.
 */
package com.qualania.algo.ui.main.routine.routinenew.soundvolume.editor

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.viewbinding.ViewBinding
import com.qualania.algo.R
import com.qualania.algo.databinding.SoundVolumeBinding
import com.qualania.algo.manager.TaskManager
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeActionItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeConditionItem
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeItem
import com.qualania.algo.ui.base.BaseTaskDetailFragment

/**
 * Sound volume page: a slider over the range of the stream the sub type names (MEDIA_BELOW is the
 * media stream), for the level a condition compares with or an action sets. The button takes the
 * stream's current level.
 */
class SoundVolumeFragment : BaseTaskDetailFragment() {

    private var binding: SoundVolumeBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SoundVolumeBinding.inflate(inflater, container, false)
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
            ?: "${getString(R.string.common_task_type_sound_volume)} ${getString(R.string.common_set)}"

    override suspend fun loadNewState(view: View, saveInstanceState: Bundle?, behaviorType: TaskItem.BehaviorType, subType: String) {
        // Types are scanned in declaration order, so if one type name is a prefix of another, the
        // one declared first wins. If no name prefixes subType, first throws
        // NoSuchElementException.
        val type = TaskManager.SoundVolume.Type.values().first { subType.startsWith(it.name) }
        val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val b = binding!!
        // The bar runs from 0 to the stream's maximum as reported by AudioManager.
        b.volumeSeekBar.max = audioManager.getStreamMaxVolume(type.stream)
        b.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This also fires for progress set in code, with fromUser false. That keeps the label
            // right after restoreEditState and after the system volume button.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                b.volumeLabel.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        b.systemVolumeButton.setOnClickListener {
            b.volumeSeekBar.progress = TaskManager.SoundVolume.getStreamVolume(requireContext(), type)
        }
        b.volumeSeekBar.progress = TaskManager.SoundVolume.getStreamVolume(requireContext(), type)
        // Setting progress to the value the bar already holds does not call the listener. If the
        // current level is 0, the label would otherwise stay unset.
        b.volumeLabel.text = b.volumeSeekBar.progress.toString()
    }

    override suspend fun restoreEditState(saveInstanceState: Bundle?, item: TaskItem) {
        val volume = when (item) {
            is SoundVolumeConditionItem -> item.volume
            is SoundVolumeActionItem -> item.volume
            else -> null
        }
        // A null volume keeps the current level. SeekBar clamps a stored value outside 0 to max
        // into that range.
        volume?.let { binding!!.volumeSeekBar.progress = it }
    }

    override fun saveNewTask(behaviorType: TaskItem.BehaviorType, subType: String) {
        val volume = binding!!.volumeSeekBar.progress
        // TRIGGER and any other behaviour type return without adding an item.
        val item = when (behaviorType) {
            // valueOf throws IllegalArgumentException if subType names no SoundVolumeItem.SubType
            // constant.
            TaskItem.BehaviorType.CONDITION -> SoundVolumeConditionItem(SoundVolumeItem.SubType.valueOf(subType)).apply { this.volume = volume }
            TaskItem.BehaviorType.ACTION -> SoundVolumeActionItem(SoundVolumeItem.SubType.valueOf(subType)).apply { this.volume = volume }
            else -> return
        }
        addTaskItem(item)
    }

    override fun saveEditedTask(editPosition: Int, item: TaskItem) {
        val volume = binding!!.volumeSeekBar.progress
        // The item is updated in place and reinserted at editPosition. Other item types are not
        // reinserted.
        when (item) {
            is SoundVolumeConditionItem -> item.volume = volume
            is SoundVolumeActionItem -> item.volume = volume
            else -> return
        }
        insertTaskItem(editPosition, item)
    }

    companion object {
        val tag: String = SoundVolumeFragment::class.java.simpleName
    }
}
