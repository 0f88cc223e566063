/*
 * Checked exception with no message, thrown by XmlDocument's loader when a start tag would become
 * a second document root.
 */
package ru.almeto.components.lib.xml;

public class InvalidXMLException extends Exception
{

}
