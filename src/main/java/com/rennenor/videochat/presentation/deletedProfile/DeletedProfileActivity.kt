/*
 * Shows the deleted-profile screen. Data binding inflates the layout, sets it as content and ties
 * the binding to this activity's lifecycle.
 */
package com.rennenor.videochat.presentation.deletedProfile

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.rennenor.videochat.R
import com.rennenor.videochat.databinding.ActivityDeletedProfileBinding
import com.rennenor.videochat.presentation.common.BaseActivity

class DeletedProfileActivity : BaseActivity() {
    /**
     * The lazy delegate makes setContentView run on first access, which happens in onCreate after
     * super.onCreate.
     */
    private val binding by lazy { DataBindingUtil.setContentView<ActivityDeletedProfileBinding>(this, R.layout.activity_deleted_profile) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.lifecycleOwner = this
    }
}
