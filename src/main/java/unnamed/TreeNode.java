package unnamed;

/**
 * Links a text entry to its parent node and to a target node.
 */
public final class TreeNode
{
  public TreeNode parent;
  public XmlElement target;
  public String text;
  
  public TreeNode(TreeNode parent, XmlElement target, String text)
  {
    this.parent = parent;
    this.target = target;
    this.text = text;
  }
}
