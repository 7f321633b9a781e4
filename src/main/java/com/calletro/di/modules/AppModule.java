/*
 * Holds the Application given at construction and returns that same object both as Application and
 * as Context.
 */
package com.calletro.di.modules;

import android.app.Application;
import android.content.Context;

public class AppModule {
    Application application;
    public AppModule(Application application){
        this.application=application;
    }
    Application provideApplication(){
        return application;
    }
    Context provideContext(){
        return application;
    }
}
