/*
 * Builds a Node tree from XML text with an XmlPullParser and writes it back with the platform
 * serializer. Every public load method hands off to one private loader, which turns start tags
 * into nodes, tracks the current node and climbs back through parent links on end tags. The root
 * lives in documentNode, which must be empty when loading starts and set, by loading or
 * createDocumentNode, before saving. The encoding field carries over from load to save, where it
 * goes into the XML declaration.
 */
package ru.almeto.components.lib.xml;

import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlDocument
{
	private Node documentNode;
	/**
	 * Null unless given to the constructor or found by a load; a null value lets the parser detect
	 * a stream's charset itself.
	 */
	private String encoding = null;
	public static final String UTF_8 = "UTF-8";
	public static final String UTF_16 = "UTF-16";

	public XmlDocument()
	{

	}

	public XmlDocument(String encoding)
	{
		this.encoding = encoding;
	}

	public void load(String path) throws XmlPullParserException,
			FileNotFoundException, IOException, InvalidXMLException
	{
		FileReader fr = new FileReader(path);
		// Starts from the reader's charset name; the loader replaces it if the parser reports one.
		encoding = fr.getEncoding();
		try
		{
			load(fr);
		}
		finally
		{
			fr.close();
		}
	}

	public void loadXML(String xml) throws XmlPullParserException, IOException,
			InvalidXMLException
	{
		StringReader sr = new StringReader(xml);
		load(sr);
		sr.close();
	}

	public void load(Reader reader) throws XmlPullParserException, IOException,
			InvalidXMLException
	{
		load(reader, null);
	}

	public void load(InputStream stream) throws XmlPullParserException,
			IOException, InvalidXMLException
	{
		load(null, stream);
	}

	private void load(Reader reader, InputStream stream)
			throws XmlPullParserException, IOException, InvalidXMLException
	{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		// A reader takes priority over a stream; the stream is decoded with the current encoding.
		if (reader != null)
		{
			parser.setInput(reader);
		}
		else
		{
			parser.setInput(stream, encoding);
		}
		int evtType = parser.getEventType();
		Node curNode = null;
		boolean foundEnc = false;
		while (evtType != XmlPullParser.END_DOCUMENT)
		{
			switch (evtType)
			{
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					Node node = new Node(parser.getName());
					// No current node means the tag is at top level. A second top-level tag, or
					// loading into a document that already has a root, throws InvalidXMLException.
					if (curNode == null)
					{
						if (documentNode != null)
						{
							throw new InvalidXMLException();
						}
						documentNode = node;
					}
					else
					{
						curNode.add(node);
					}
					if (parser.getAttributeCount() > 0)
					{
						for (int i = 0; i < parser.getAttributeCount(); i++)
						{
							node.setAttribute(parser.getAttributeName(i),
									parser.getAttributeValue(i));
						}
					}
					curNode = node;
					break;

				case XmlPullParser.END_TAG:
					// Climbing from the root yields null, which returns the loader to the
					// top-level state.
					curNode = curNode.getParentNode();
					break;

				case XmlPullParser.TEXT:
					// Each text event overwrites the last one, so the final chunk wins; whitespace
					// between child tags lands here too, but save ignores text on nodes that have
					// children.
					curNode.setTextContent(parser.getText());
					break;
			}
			evtType = parser.next();
			// Runs after the first next(), and foundEnc makes it run only once per load; when the
			// parser reports no encoding, the one the load started with is kept.
			if (!foundEnc)
			{
				if (parser.getInputEncoding() != null)
					encoding = parser.getInputEncoding();
				foundEnc = true;
			}
		}
	}

	public Node getDocumentNode()
	{
		return documentNode;
	}

	public Node createDocumentNode(String name)
	{
		documentNode = new Node(name);
		return documentNode;
	}

	public void save(String path) throws IOException
	{
		FileWriter fw = new FileWriter(path);
		try
		{
			save(fw);
		}
		finally
		{
			fw.close();
		}
	}

	/**
	 * Returns null when the serializer rejects the document, rather than the part written so far.
	 */
	public String getXML()
	{
		StringWriter sw = new StringWriter();
		String xml = null;
		try
		{
			save(sw);
			xml = sw.toString();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			sw.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return xml;
	}

	private void save(Writer writer) throws IllegalArgumentException,
			IllegalStateException, IOException
	{
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		// A null documentNode makes the next call throw NullPointerException, so a root is
		// required. The true argument marks the document standalone.
		serializer.startDocument(encoding, true);
		documentNode.save(serializer);
		serializer.endDocument();
		// Flushing pushes buffered output into the writer, so getXML's StringWriter holds the full
		// text.
		serializer.flush();
	}
}
