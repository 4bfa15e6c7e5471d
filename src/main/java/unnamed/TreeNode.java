/*
 * Tree node whose children list is empty by default; subclasses override getChildren to supply
 * theirs.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class TreeNode {

    public List<TreeNode> getChildren() {
        return Collections.emptyList();
    }
}
