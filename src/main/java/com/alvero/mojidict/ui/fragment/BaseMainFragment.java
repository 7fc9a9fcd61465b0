package com.alvero.mojidict.ui.fragment;

import com.alvero.hcbase.ui.fragment.BaseCompatFragment;

/**
 * A page of the main screen.
 */
public class BaseMainFragment extends BaseCompatFragment {
}
