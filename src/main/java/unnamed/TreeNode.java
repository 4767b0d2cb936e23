package unnamed;

/**
 * An open element on the parse stack: the element it lies in, the element and its name.
 */
public final class TreeNode
{
  public TreeNode parent;
  public XmlElement element;
  public String name;
  
  public TreeNode(TreeNode parent, XmlElement element, String name)
  {
    this.parent = parent;
    this.element = element;
    this.name = name;
  }
}
