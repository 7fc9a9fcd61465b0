/*
 * Empty AppGlideModule subclass whose presence enables Glide's generated API.
 */
package com.zalveno.base.image.glide;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {

}
