/*
 * Contract for views that build themselves and accept XML attributes.
 */
package ru.almeto.components.lib.views;

import android.util.AttributeSet;

public interface IView 
{
  void initialize();
  void setAttributes(AttributeSet attrs);
}
