/*
 * Fragment for the threshold screen that inflates its data-bound layout, sets the activity title,
 * and binds a DataThresholdViewModel as the layout's presenter. The binding and view model are
 * created together in onCreateView.
 */
package com.talnora.ene.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.attachment.DataThresholdViewModel
import com.talnora.ene.R
import app.utils.CrashLogger
import app.ui.binding.ThresholdBaseBinding

class DataThresholdFragment : BaseNavFragment() {
    private lateinit var viewModel: DataThresholdViewModel
    private lateinit var binding : ThresholdBaseBinding

    /**
     * The binding is lateinit, so calling this before onCreateView has run throws.
     */
    override fun getBinding(): ViewDataBinding {
        return binding
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        CrashLogger.log("Fragment : DataThreshold")

        // DataBinding
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_data_threshold,
                container,
                false)
        activity?.setTitle(R.string.threshold)

        // viewModelFactory comes from the base class; scoping the view model to this fragment
        // keeps it across configuration changes.
        viewModel = ViewModelProvider(this,viewModelFactory).get(DataThresholdViewModel::class.java)
        binding.setPresenter(viewModel)
        // Setting the lifecycle owner lets LiveData used in the layout update the views
        // automatically.
        binding.setLifecycleOwner(this)

        return binding.root
    }
}
