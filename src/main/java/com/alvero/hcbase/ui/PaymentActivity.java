/*
 * Hosts the payment fragment full-screen and turns its outcome into this screen's result. onCreate
 * passes the launching intent's extras to the fragment as arguments, wires a callback that drives
 * the base class's loading indicator, and adds the fragment to the base container. After a payment
 * reports success or failure, the activity forces a data sync and looks for the order ID in the
 * returned ID list. It sets RESULT_OK before every finish it calls itself. The two flags record
 * whether the payment flow has finished and whether a sync answer has come back, and back presses
 * check them.
 */
package com.alvero.hcbase.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.zalveno.mojipay.PayFragment;
import com.zalveno.mojipay.PayFragmentCallbacks;
import com.zalveno.mojipay.PayResult;
import com.alvero.hcbase.R;
import com.alvero.hcbase.sync.DataSyncManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.List;

public class PaymentActivity extends BaseActivity {
    private PayFragment fragment;
    private String orderId;
    /**
     * Set once the fragment reports its flow finished; together with serverConfirmed it decides
     * whether a back press must wait for a sync.
     */
    private boolean paymentCompleted = false;
    /**
     * Set only when a sync started by the success or failure callback answers; it stays false
     * after onPayError.
     */
    private boolean serverConfirmed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setShowToolbar(false);

        fragment = new PayFragment();

        // Kept so the sync callbacks can look for this order among the IDs the sync returns; a
        // missing extra leaves it null.
        orderId = getIntent().getStringExtra(PayFragment.EXTRA_ORDER_ID);

        Bundle bundle = getIntent().getExtras();
        // The whole extras bundle becomes the fragment's arguments, so the fragment reads the
        // order ID and every other launch extra itself.
        fragment.setArguments(bundle);

        fragment.setPayCallback(new PayFragmentCallbacks.PayCallback() {
            @Override
            public void onPayStart() {
                showLoading();
            }

            @Override
            public void onPayFinished() {
                hideLoading();
                paymentCompleted = true;
            }

            @Override
            public void onPaySuccess(PayResult result) {
                // Loading is shown again because confirmation now waits on a forced sync that
                // onLoaded ends.
                showLoading();
                DataSyncManager.getInstance().load(true, new DataSyncManager.DataLoadCallback() {
                    @Override
                    public void onLoaded(List<String> objectIDList) {
                        serverConfirmed = true;
                        hideLoading();
                        // Only an order present in the synced list finishes the screen with
                        // RESULT_OK; otherwise the screen stays open with a toast. Example: list
                        // [a, b] with orderId b finishes, while a null list or [a] keeps the
                        // screen.
                        if (objectIDList != null && objectIDList.contains(orderId)) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(PaymentActivity.this, R.string.pay_confirm_success_server_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onPayFail(PayResult result) {
                showLoading();
                DataSyncManager.getInstance().load(true, new DataSyncManager.DataLoadCallback() {
                    @Override
                    public void onLoaded(List<String> objectIDList) {
                        // The sync can answer after the screen is destroyed, so nothing is touched
                        // then.
                        if (isDestroyed()) {
                            return;
                        }
                        serverConfirmed = true;
                        hideLoading();
                        // After a reported failure the screen finishes with RESULT_OK either way;
                        // the toast appears only when the synced list is null or lacks the order.
                        if (objectIDList == null || !objectIDList.contains(orderId)) {
                            Toast.makeText(PaymentActivity.this, R.string.pay_confirm_fail_server_fail, Toast.LENGTH_SHORT).show();
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onPayError(PayResult result, String productName) {
                // The error path closes at once without syncing, unless the screen is already
                // destroyed.
                if (isDestroyed()) {
                    return;
                }
                hideLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onLoadingStart() {
                showLoading();
            }

            @Override
            public void onLoadingEnd() {
                hideLoading();
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(getContainerId(), fragment, "MojiPayFragment");
        transaction.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume rather than once in onCreate.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    public void onBackPressed() {
        // When the flow has finished but no sync has answered yet, back shows a toast, starts a
        // forced sync, and closes with RESULT_OK once that sync answers, whatever its list holds;
        // otherwise normal back handling runs.
        if (paymentCompleted && !serverConfirmed) {
            Toast.makeText(PaymentActivity.this, R.string.pay_confirm_complete_fail_title, Toast.LENGTH_SHORT).show();
            DataSyncManager.getInstance().load(true, new DataSyncManager.DataLoadCallback() {
                @Override
                public void onLoaded(List<String> objectIDList) {
                    if (isDestroyed()) {
                        return;
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getPageName() {
        return "PaymentActivity";
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
