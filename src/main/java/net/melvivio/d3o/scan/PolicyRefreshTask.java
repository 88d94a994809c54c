/*
 * Runnable that, when run, starts background initialization of the stored PolicySP through
 * PolicySP.initInBackground, so callers can post it elsewhere.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.sharedpreferences.PolicySP;

public class PolicyRefreshTask implements Runnable {

    public final PolicySP policyProvider;

    public PolicyRefreshTask(PolicySP policyProvider) {
        this.policyProvider = policyProvider;
    }

    @Override
    public void run() {
        PolicySP.initInBackground(policyProvider);
    }
}
