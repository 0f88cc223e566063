package ru.almeto.modern.calculator.lib;

import android.app.Application;

public class CalculatorApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
