package ru.almeto.modern.calculator.lib;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class CalculatorApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// What Firebase's init provider does in a Gradle build: Crashlytics needs a started FirebaseApp.
		FirebaseApp.initializeApp(this);
	}
}
