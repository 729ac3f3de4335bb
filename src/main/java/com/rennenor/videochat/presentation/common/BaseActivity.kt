/*
 * Base activity that sends resources, menu inflation and view inflation through a
 * LocalizationFactory fed by the application's localization supplier. It also binds a Cicerone
 * navigator only while the activity is in the foreground. onCreate installs a cloned
 * LayoutInflater whose factory builds views through the AppCompat delegate and then localizes
 * them, and getLayoutInflater and getSystemService hand out that clone once it exists. The
 * navigator is attached in onResume and removed in onPause, so this activity applies navigation
 * commands only while resumed.
 */
package com.rennenor.videochat.presentation.common

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.ralvilin.android.l10n.LocalizationFactory
import com.ralvilin.android.l10n.LocalizationSupplierProvider
import com.rennenor.videochat.VideoChatApp
import com.rennenor.videochat.router.AppNavigator

import org.koin.android.ext.android.getKoin

import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.NavigatorHolder

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set in onCreate; until then getLayoutInflater and getSystemService fall back to the platform
     * inflater, whose views skip localization.
     */
    private var layoutInflater: LayoutInflater? = null

    private val navigatorHolder: NavigatorHolder by lazy {
        getKoin().get<NavigatorHolder>()
    }

    private val navigator: Navigator by lazy {
        createAppNavigator()
    }

    private val localizationFactory: LocalizationFactory by lazy {
        LocalizationFactory(this, LocalizationSupplierProvider {
            // Supplies null while the application isn't attached yet, because getResources can be
            // called that early and the cast in getApp would throw on null.
            if (application == null) null else getApp().localizationSupplier
        })
    }

    fun getApp(): VideoChatApp {
        return application as VideoChatApp
    }

    /**
     * Subclasses override this to supply their own navigator; the lazy property creates it once,
     * on first resume.
     */
    open fun createAppNavigator(): AppNavigator {
        return AppNavigator(this, -1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layoutInflater: LayoutInflater? = getLayoutInflater().cloneInContext(this)
        this.layoutInflater = layoutInflater
        layoutInflater?.factory2 = object : LayoutInflater.Factory2 {

            override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
                // Delegating to AppCompat keeps its widget substitution; a null result lets the
                // inflater create the view itself, and that view is left unlocalized.
                val view = delegate.createView(parent, name, context, attrs)
                view?.let { localizationFactory.localize(it, attrs) }
                return view
            }

            override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
                // The parentless entry point forwards with a null parent so both paths localize
                // the same way.
                return onCreateView(null, name, context, attrs)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        navigatorHolder?.setNavigator(navigator)
    }

    override fun onPause() {
        super.onPause()
        navigatorHolder?.removeNavigator()
    }

    override fun getResources(): Resources {
        return localizationFactory.getResources(super.getResources())
    }

    override fun getMenuInflater(): MenuInflater {
        return localizationFactory.menuInflater
    }

    override fun getLayoutInflater(): LayoutInflater {
        val layoutInflater = this.layoutInflater
        return layoutInflater ?: super.getLayoutInflater()
    }

    override fun getSystemService(name: String): Any? {
        // Returning the clone here makes LayoutInflater.from(this) also yield the localizing
        // inflater.
        if (LAYOUT_INFLATER_SERVICE == name) {
            val layoutInflater = this.layoutInflater
            if (layoutInflater != null) return layoutInflater
        }
        return super.getSystemService(name)
    }
}
