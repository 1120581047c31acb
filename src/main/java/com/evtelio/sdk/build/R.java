package com.evtelio.sdk.build;

public final class R {
   private R(){

   }

}
