/*
 * Holds a name/text pair linked to an optional parent, forming a chain that is searched from a
 * node up to its root. The nearest match wins, so a node hides any ancestor with the same name.
 */
package unnamed;

public final class Attribute
{
	public static final Attribute EMPTY = new Attribute(null, "", "");
	
    private Attribute parent;
    private String name;
    private String text;
    
    public Attribute(
            Attribute parent,
            String name,
            String text)
    {
        this.parent = parent;
        this.name = name;
        this.text = text;
        
    }
    
    public final String getText(){return text;}
    public final String getName(){return name;}
    public final Attribute getParent(){return parent;}

    public final String findTextByName(final String label)
    {
    	Attribute node = this;
    	
        do
        {
            if (label.equals(node.name))
                return node.text;
    
            node = node.parent;
            
        } while (node != null);
        
        return null;
    }

    public final String findNameByText(final String txt)
    {
    	Attribute node = this;
    	
        do
        {
            // A node's name is returned only if looking that name up from the starting node gives
            // the same text, so an ancestor hidden by a nearer node of that name is skipped. A
            // null argument throws.
            if (txt.equals(node.text) &&
                    txt.equals(findTextByName(node.name)))
            {
                return node.name;
            }
            
            node = node.parent;
            
        } while (node != null);
        
        return null;
    }

}
