/*
 * Base fragment that captures the view's data binding once the view is created and releases it
 * when the view is destroyed. Subclasses fetch the binding through a typed cast.
 */
package com.rennenor.videochat.presentation.common

import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.rennenor.videochat.VideoChatApp

abstract class BaseFragment : Fragment() {

    val app: VideoChatApp
        get() = requireContext().applicationContext as VideoChatApp

    private var viewBinding: ViewDataBinding? = null

    @Suppress("UNCHECKED_CAST")
    protected fun <B : ViewDataBinding> viewBinding(): B {
        return viewBinding as B
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <B : ViewDataBinding> viewBindingNullable(): B? {
        return if (viewBinding is ViewDataBinding) viewBinding as B else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Yields null if the view wasn't inflated through data binding.
        viewBinding = DataBindingUtil.getBinding(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding?.unbind()
        viewBinding = null
    }
}
