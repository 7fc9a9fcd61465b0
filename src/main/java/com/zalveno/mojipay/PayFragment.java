/*
 * Builds its view in code from the host's arguments: a vertical column with the product name and
 * price above a pay button. A tap hands the order to StoreBilling.pay and reports through the
 * PayCallback: onPayStart before paying, then onPayFinished followed by onPaySuccess or onPayFail,
 * with a PayResult of the order id and outcome. Without a callback, a toast shows the result.
 */
package com.zalveno.mojipay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Locale;

/**
 * Pays for one product through the store: shows it and its price, and tells the host how the
 * payment went, or the user when no host callback is set. Its arguments are the host's extras.
 */
public class PayFragment extends Fragment {
    public static final String EXTRA_ORDER_ID = "com.zalveno.mojipay.ORDER_ID";
    /**
     * StringDecoder decodes these keys when the class loads, and a host must put its extras under
     * the same keys.
     */
    private static final String EXTRA_PRODUCT_NAME = StringDecoder.decode("OAcIATYMBjomFAoA");
    private static final String EXTRA_PRICE = StringDecoder.decode("OAcIATYMBjo4Bw4GJg==");

    private PayFragmentCallbacks.PayCallback payCallback;

    public void setPayCallback(PayFragmentCallbacks.PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments act as an empty bundle: the name and order id read as null and the
        // price as 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String orderId = args.getString(EXTRA_ORDER_ID);
        String productName = args.getString(EXTRA_PRODUCT_NAME);
        float price = args.getFloat(EXTRA_PRICE);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        TextView product = new TextView(inflater.getContext());
        // Prints the price with two decimals in the default locale, so 3.5 shows as 3.50, or as
        // 3,50 where the locale uses a comma.
        product.setText(String.format(Locale.getDefault(), "%s\n%.2f", productName == null ? "" : productName, price));
        Button pay = new Button(inflater.getContext());
        pay.setText(R.string.pay_button);
        pay.setOnClickListener(v -> {
            // The callback is read once, when the button is tapped, so a callback set later does
            // not get this payment's result.
            PayFragmentCallbacks.PayCallback callback = payCallback;
            // The payment is refused only when both the name and the order id are empty;
            // onPayError then gets a failed result, and onPayStart is never sent.
            if (TextUtils.isEmpty(productName) && TextUtils.isEmpty(orderId)) {
                if (callback != null) {
                    callback.onPayError(new PayResult(orderId, false), productName);
                }
                return;
            }
            if (callback != null) {
                callback.onPayStart();
            }
            StoreBilling.pay(orderId, productName, price, paid -> {
                if (callback == null) {
                    // No host follows the payment: the page tells the user how it went.
                    Toast.makeText(v.getContext(), paid ? R.string.pay_confirm_success_server_fail
                            : R.string.pay_confirm_fail_server_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                PayResult result = new PayResult(orderId, paid);
                callback.onPayFinished();
                if (paid) {
                    callback.onPaySuccess(result);
                } else {
                    callback.onPayFail(result);
                }
            });
        });
        root.addView(product);
        root.addView(pay);
        return root;
    }
}
