package com.talnora.mailanddrive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import cf.DataThresholdViewModel
import com.laposte.lapostenet.R
import app.utils.CrashLogger
import yd.FragmentDataThresholdBinding

class DataThresholdFragment : BaseFragment() {
    private lateinit var viewModel: DataThresholdViewModel
    private lateinit var binding : FragmentDataThresholdBinding

    /**
     * Only valid after onCreateView has assigned the lateinit binding; calling it earlier throws.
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

        // The view model is scoped to this fragment, so it survives configuration changes.
        viewModel = ViewModelProvider(this,viewModelFactory()).get(DataThresholdViewModel::class.java)
        binding.setViewModel(viewModel)
        // Without a lifecycle owner, LiveData used in the layout's bindings never updates the
        // views.
        binding.setLifecycleOwner(this)

        return binding.root
    }
}
