/*
 * Hosts the page registered at "/app/snCodeScan". Its onCreate sets the layout and adds a
 * ScanCodeFragment into scan_code_frameLayout. All of the launching intent's extras are copied
 * into the fragment's arguments, which is how the "params" JSON reaches it.
 */
package com.jaltatia.dealer.scan

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.base.home.CommonBaseActivity
import com.jaltatia.dealer.R

@Route(path = "/app/snCodeScan")
class ScanCodeActivity :CommonBaseActivity() {
    private val tag=ScanCodeActivity::class.java.simpleName
    /**
     * Returns false because the fragment configures the status bar itself through ImmersionBar.
     */
    override fun isImmersionBarEnabled(): Boolean = false
    private fun addScanFragment(){
       val  f=ScanCodeFragment().apply {
           arguments= Bundle().also { b -> b.putAll(intent.extras)  }
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.scan_code_frameLayout,f,tag)
            .commit()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_code)
        addScanFragment()
    }
}
