// Stand-in for the host app's framework entry: the application context and the named services
// (account, boostbus, image, share, shop manager), set up by init.
package com.qualator.framework;

import android.app.Application;
import android.content.Context;

import com.fenvolin.jalbelor.account.api.IUnitAccountService;
import com.fenvolin.jalbelor.framework.SharedStorage;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;
import com.qualator.lib.imagehunter.ImageHunter;

import java.util.HashMap;
import java.util.Map;

public final class Framework {

    private static Context appContext;
    private static final Map<String, Object> SERVICES = new HashMap<>();

    private Framework() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        BoostbusStandIn boostbus = new BoostbusStandIn(appContext);
        ((Application) appContext).registerActivityLifecycleCallbacks(boostbus);
        SERVICES.put("boostbus_service", boostbus);
        SERVICES.put("share_service", new ShareStandIn());
        SERVICES.put("image_service", new IImageService() {
            @Override
            public ImageHunter with(Context context) {
                return ImageHunter.with(context);
            }
        });
        // The account state is the host's sign-in state in SharedStorage ACCOUNT.
        SERVICES.put("unitAccount_service", new IUnitAccountService() {
            @Override
            public boolean isSubAccount() {
                return account().getBoolean("sp_key_unit_account_isSubAccount", false);
            }
        });
        SERVICES.put("ShopManagerService", new IShopManagerService() {
            @Override
            public ShopInfo getShopInfo() {
                SharedStorage account = account();
                if (!account.getBoolean("sp_key_unit_account_isLogin", false)) {
                    return null;
                }
                return new ShopInfo(account.getString("sp_key_unit_account_shopName", ""),
                        account.getString("sp_key_unit_account_shopLogo", ""));
            }
        });
    }

    private static SharedStorage account() {
        return SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT);
    }

    public static Context appContext() {
        return appContext;
    }

    public static Object service(String name) {
        return SERVICES.get(name);
    }
}
