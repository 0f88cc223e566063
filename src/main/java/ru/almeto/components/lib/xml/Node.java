/*
 * XML element tree node that is itself the list of its child elements. Its List methods delegate
 * to childNodes. They also keep childHash, a name-to-children index, up to date and set each added
 * child's parentNode. The loader walks back up the tree through getParentNode, and save writes the
 * node, its attributes and its subtree recursively to an XmlPullParser serializer. Attributes sit
 * in a Hashtable, so each name holds one value and a later setAttribute replaces it.
 */
package ru.almeto.components.lib.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class Node implements List<Node>
{
	private String nodeName;
	private String textContent;
	/**
	 * Children in document order; this is the order save writes them in.
	 */
	private List<Node> childNodes;
	/**
	 * Index from element name to the children with that name, in the order they were added here;
	 * filled by addToHash and trimmed by removeFromHash.
	 */
	private Hashtable<String, List<Node>> childHash;
	private Hashtable<String, String> attributes;
	/**
	 * Set when this node is added to another node; stays null for a root.
	 */
	private Node parentNode;

	public Node(String name)
	{
		nodeName = name;
		childNodes = new ArrayList<Node>();
		childHash = new Hashtable<String, List<Node>>();
		attributes = new Hashtable<String, String>();
	}

	public Node getParentNode()
	{
		return parentNode;
	}

	public void setTextContent(String text)
	{
		textContent = text;
	}

	public String getTextContent()
	{
		return textContent;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public void setAttribute(String name, String value)
	{
		attributes.put(name, value);
	}

	public boolean hasAttribute(String name)
	{
		return attributes.containsKey(name);
	}

	public String getAttribute(String name)
	{
		return attributes.get(name);
	}

	/**
	 * Writes the start tag with no namespace, then every attribute, then either the children or
	 * the text, never both: a node with children loses its text on output. Example: <a x="1">
	 * holding <b/> gives startTag a, attribute x=1, b's tags, endTag a. Attribute order follows
	 * Hashtable iteration, not the order they were set.
	 */
	public void save(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
	{
		String ns = null;
		serializer.startTag(ns, nodeName);
		for (Map.Entry<String, String> attribute : attributes.entrySet())
		{
			serializer.attribute(ns, attribute.getKey(), attribute.getValue());
		}
		if (size() > 0)
		{
			for (Node node : childNodes)
			{
				node.save(serializer);
			}
		}
		else
		{
			if (textContent != null)
			{
				serializer.text(textContent);
			}
		}
		serializer.endTag(ns, nodeName);
	}

	/**
	 * Returns null for a name never added, but an empty list once all children of that name were
	 * removed, since removeFromHash leaves the emptied list in the index; the returned list is the
	 * live index entry.
	 */
	public List<Node> getChildsByName(String name)
	{
		return childHash.get(name);
	}

	/**
	 * Appends the child to its name's list, creating the list the first time that name is seen.
	 */
	private void addToHash(Node child)
	{
		List<Node> list = null;
		if (!childHash.containsKey(child.getNodeName()))
		{
			list = new ArrayList<Node>();
			childHash.put(child.getNodeName(), list);
		}
		else
		{
			list = childHash.get(child.getNodeName());
		}
		list.add(child);
	}

	private void removeFromHash(Node child)
	{
		if (childHash.containsKey(child.getNodeName()))
		{
			List<Node> list = childHash.get(child.getNodeName());
			// Node defines no equals, so this drops the first entry that is the same object.
			list.remove(child);
		}
	}

	@Override
	public void add(int location, Node object)
	{
		childNodes.add(location, object);
		addToHash(object);
		// Links the child back so the loader's END_TAG step can climb to this node.
		object.parentNode = this;
	}

	@Override
	public boolean add(Node object)
	{
		boolean result = childNodes.add(object);
		addToHash(object);
		object.parentNode = this;
		return result;
	}

	@Override
	public boolean addAll(int location, Collection<? extends Node> col)
	{
		for (Node node : col)
		{
			// Each node gets its parent and its index entry before the bulk insert into the list.
			node.parentNode = this;
			addToHash(node);
		}
		return childNodes.addAll(location, col);
	}

	@Override
	public boolean addAll(Collection<? extends Node> col)
	{
		for (Node node : col)
		{
			node.parentNode = this;
			addToHash(node);
		}
		return childNodes.addAll(col);
	}

	@Override
	public void clear()
	{
		childHash.clear();
		childNodes.clear();
	}

	@Override
	public boolean contains(Object object)
	{
		return childNodes.contains(object);
	}

	@Override
	public boolean containsAll(Collection<?> col)
	{
		return childNodes.containsAll(col);
	}

	@Override
	public Node get(int location)
	{
		return childNodes.get(location);
	}

	@Override
	public int indexOf(Object object)
	{
		return childNodes.indexOf(object);
	}

	@Override
	public boolean isEmpty()
	{
		return childNodes.isEmpty();
	}

	@Override
	public Iterator<Node> iterator()
	{
		return childNodes.iterator();
	}

	@Override
	public int lastIndexOf(Object object)
	{
		return childNodes.lastIndexOf(object);
	}

	@Override
	public ListIterator<Node> listIterator()
	{
		return childNodes.listIterator();
	}

	@Override
	public ListIterator<Node> listIterator(int location)
	{
		return childNodes.listIterator(location);
	}

	@Override
	public Node remove(int location)
	{
		Node node = childNodes.remove(location);
		removeFromHash(node);
		return node;
	}

	@Override
	public boolean remove(Object object)
	{
		// The cast throws ClassCastException for an argument that is not a Node, before the list
		// is touched.
		removeFromHash((Node) object);
		return childNodes.remove(object);
	}

	@Override
	public boolean removeAll(Collection<?> col)
	{
		for (Node node : (Collection<Node>) col)
		{
			removeFromHash(node);
		}
		return childNodes.removeAll(col);
	}

	@Override
	public boolean retainAll(Collection<?> col)
	{
		return childNodes.retainAll(col);
	}

	@Override
	public Node set(int location, Node object)
	{
		// The replaced child leaves the index and the new one joins it, at the same position in
		// the list.
		Node node = childNodes.set(location, object);
		removeFromHash(node);
		addToHash(object);
		return node;
	}

	@Override
	public int size()
	{
		return childNodes.size();
	}

	@Override
	public List<Node> subList(int start, int end)
	{
		return childNodes.subList(start, end);
	}

	@Override
	public Object[] toArray()
	{
		return childNodes.toArray();
	}

	@Override
	public <T> T[] toArray(T[] array)
	{
		return childNodes.toArray(array);
	}
}
