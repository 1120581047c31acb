/*
 * A Runnable that ends the whole process at once through System.exit with status 0.
 */
package com.zenbevio.mv;

final class UnityAdsInitializer$1 implements Runnable {
    @Override
    public void run() {
        System.exit(0);
    }
}
