/*
 * Standalone payment screen that checks its launch intent and hosts the payment fragment. onCreate
 * closes at once unless the intent carries a non-empty string extra and a positive float extra.
 * Otherwise it passes all extras to the fragment as arguments and adds the fragment to the root
 * view under a tag.
 */
package com.zalveno.mojipay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class MojiPayActivity extends AppCompatActivity {

    private PayFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mojipay);
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra(StringDecoder.decode("OAcIATYMBjomFAoA"));
        float floatExtra = intent.getFloatExtra(StringDecoder.decode("OAcIATYMBjo4Bw4GJg=="), 0);
        // A missing float defaults to 0 and so fails this check like any negative value; the
        // return keeps the fragment from being added after finish.
        if (TextUtils.isEmpty(stringExtra) || floatExtra <= 0) {
            finish();
            return;
        }

        fragment = new PayFragment();

        Bundle bundle = intent.getExtras();
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rootView, fragment, StringDecoder.decode("BRoNDBMOCyM6FAAIJgEG"));
        transaction.commit();

    }

}
