/*
 * Builds the Koin module for the domain layer: one shared InteractorSchedulers that sends
 * background jobs to RxJava's computation pool, UI work to the Android main thread and I/O to the
 * io pool, plus factories for the three purchase interactors.
 */
package com.rennenor.videochat.domain

import com.rennenor.lmk.domain.common.InteractorSchedulers
import com.rennenor.videochat.domain.purshase.GetSkuDetailsInteractor
import com.rennenor.videochat.domain.purshase.LaunchBillingFlowInteractor
import com.rennenor.videochat.domain.purshase.RestorePurchasesInteractor
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.dsl.module

class DomainModule {
    companion object {
        val module = module {
            // Declared with single, so every injection of InteractorSchedulers gets this same
            // stateless object.
            single<InteractorSchedulers> {
                object : InteractorSchedulers {
                    override fun job(): Scheduler {
                        return Schedulers.computation()
                    }

                    override fun ui(): Scheduler {
                        return AndroidSchedulers.mainThread()
                    }

                    override fun io(): Scheduler {
                        return Schedulers.io()
                    }
                }
            }

            // Declared with factory, so each injection constructs a new interactor and no instance
            // is shared between callers.
            factory {
                GetSkuDetailsInteractor()
            }

            factory {
                LaunchBillingFlowInteractor()
            }

            factory {
                RestorePurchasesInteractor()
            }
        }
    }
}
