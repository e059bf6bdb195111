/*
 * Hands out one Node per NodeInfo or per PathSideInfo key, creating each on first request and
 * caching it so repeated lookups return the same instance. Keys can be tied to a NodeInfo with
 * bindInfo or to a ready node with bindNode. nodeForKey tries those bindings first, then the
 * factory's checker, and only then its own cache of unbound nodes.
 */
package app.mesh.graph;

import app.cursor.CursorMaps;
import app.path.InfoMap;
import app.path.PathSideInfo;

import java.util.HashMap;

public class NodeRegistry
{
   public static boolean enabled;
   private final NodeFactory factory;
   private final InfoMap infoByKey;
   /**
    * Keyed by NodeInfo through its equals and hashCode; nodeForInfo and nodeForKey both use it, so
    * one info always yields the same node.
    */
   private final HashMap nodesByInfo;
   private final InfoMap boundNodes;
   private final InfoMap unboundNodes;
   private boolean dirty;

   public NodeRegistry(NodeFactory factory) {
      this.factory = factory;
      this.infoByKey = CursorMaps.newInfoMap();
      this.nodesByInfo = new HashMap();
      this.boundNodes = CursorMaps.newInfoMap();
      this.unboundNodes = CursorMaps.newInfoMap();
   }

   public Node nodeForInfo(NodeInfo nodeInfo) {
      Node node = (Node) this.nodesByInfo.get(nodeInfo);
      Node result = node;
      if(Switches.state == 0) {
         if(result == null) {
            node = new Node(nodeInfo, this.factory);
            this.nodesByInfo.put(nodeInfo, node);
         }
         result = node;
      }

      return result;
   }

   /**
    * An info binding wins over a bound node, and the checker is asked before the unbound cache, so
    * a key the checker matches gets null even if a node was cached for it earlier. A new checker
    * is made on every call.
    */
   public Node nodeForKey(PathSideInfo pathSideInfo) {
      int state = Switches.state;
      NodeInfo nodeInfo = this.getInfo(pathSideInfo);
      Node node = null;
      Object checkBoundNodes = nodeInfo;
      if(state == 0) {
         if(checkBoundNodes != null) {
            node = (Node) this.nodesByInfo.get(nodeInfo);
            if(node == null) {
               node = new Node(nodeInfo, this.factory);
               this.nodesByInfo.put(nodeInfo, node);
            }

            return node;
         }

         checkBoundNodes = this.boundNodes.get(pathSideInfo);
      }

      if(checkBoundNodes != null) {
         return (Node) this.boundNodes.get(pathSideInfo);
      }

      // No node is handed out when the factory's checker matches the key.
      Object checkUnboundNodes = this.factory.newChecker();
      if(state == 0) {
         if(((Checker) checkUnboundNodes).test(pathSideInfo, pathSideInfo.isReversed())) {
            return node;
         }

         checkUnboundNodes = this.unboundNodes.get(pathSideInfo);
      }

      node = (Node) checkUnboundNodes;
      if(state != 0) {
         return node;
      }

      if(node == null) {
         node = new Node(pathSideInfo, this.factory);
         this.unboundNodes.put(pathSideInfo, node);
      }

      return node;
   }

   public void bindInfo(PathSideInfo edgeKey, NodeInfo nodeInfo) {
      this.infoByKey.put(edgeKey, nodeInfo);
   }

   public NodeInfo getInfo(PathSideInfo edgeKey) {
      return (NodeInfo) this.infoByKey.get(edgeKey);
   }

   void bindNode(PathSideInfo edgeKey, Node node) {
      this.boundNodes.put(edgeKey, node);
   }

   boolean isDirty() {
      return this.dirty;
   }

   void setDirty(boolean flag) {
      this.dirty = flag;
   }
}
