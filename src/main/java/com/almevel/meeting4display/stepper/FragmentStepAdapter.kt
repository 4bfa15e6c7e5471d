/*
 * Supplies the stepper with six steps, positions 0 to 5. For each position it builds a view model
 * that carries only a title, and a StepFragment inflated from the matching fragment_stepN layout.
 * The count of 6 must agree with both when branches. A position outside that range gets the admin
 * title but makes createStep throw.
 */
package com.almevel.meeting4display.stepper

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.stepstone.stepper.Step
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter
import com.stepstone.stepper.viewmodel.StepViewModel
import com.almevel.meeting4display.R

class FragmentStepAdapter(fm: FragmentManager, context: Context) : AbstractFragmentStepAdapter(fm, context) {

    override fun getViewModel(position: Int): StepViewModel {
        // Titles follow the step order admin, runtime permission, stats, connection, room, kiosk.
        // Unexpected positions fall back to the admin title instead of failing.
        val viewModel: StepViewModel = when (position) {
            0 -> StepViewModel.Builder(context)
                .setTitle(R.string.text_view_stepper_label_title_admin)
                .create()
            1 -> StepViewModel.Builder(context)
                .setTitle(R.string.text_view_stepper_label_title_runtime_permission)
                .create()
            2 -> StepViewModel.Builder(context)
                .setTitle(R.string.text_view_stepper_label_title_stats)
                .create()
            3 -> StepViewModel.Builder(context)
                .setTitle(R.string.text_view_stepper_label_title_connection)
                .create()
            4 -> StepViewModel.Builder(context)
                .setTitle(R.string.text_view_stepper_label_title_room)
                .create()
            5 -> StepViewModel.Builder(context)
                .setTitle(R.string.text_view_stepper_label_title_kiosk)
                .create()
            else -> {
                StepViewModel.Builder(context)
                    .setTitle(R.string.text_view_stepper_label_title_admin)
                    .create()
            }
        }
        return viewModel
    }

    override fun createStep(position: Int): Step {
        // Position N maps to layout fragment_stepN, so 3 gives fragment_step3. Any other position
        // throws IllegalArgumentException.
        return when (position) {
            0 -> StepFragment.newInstance(R.layout.fragment_step0)
            1 -> StepFragment.newInstance(R.layout.fragment_step1)
            2 -> StepFragment.newInstance(R.layout.fragment_step2)
            3 -> StepFragment.newInstance(R.layout.fragment_step3)
            4 -> StepFragment.newInstance(R.layout.fragment_step4)
            5 -> StepFragment.newInstance(R.layout.fragment_step5)
            else -> throw IllegalArgumentException("Unsupported position: " + position)
        }
    }

    override fun getCount(): Int {
        // Must stay equal to the number of handled positions, or the stepper will ask for a step
        // that createStep rejects.
        return 6
    }
}
