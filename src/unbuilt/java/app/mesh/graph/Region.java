/*
 * Represents a rectangle with an id, an owner, a free-form attribute map and links to a root and a
 * child map. Its extents come from the stored bounds, and boundsFor turns a Side into the span
 * along the matching border. The nested Side class offers four fixed instances, converts tiles,
 * flags and stage states into them and pairs them as opposites; callers compare Sides by identity.
 */
package app.mesh.graph;

import app.geom.Bounds;
import app.mesh.StageFlags;
import app.mesh.StageState;
import app.mesh.Tile;

import java.util.HashMap;

public class Region {
    /**
     * Shared counter giving each new region the next id; resetIds sets it back to 0, so ids are
     * unique only between resets.
     */
    private static int nextId = 0;
    private final int id;
    private final RegionOwner owner;
    /**
     * Data callers attach to the region; put, get, remove and clear work on it.
     */
    private final HashMap attributes;
    private final Bounds bounds;
    private RegionRoot root;
    private HashMap childMap;
    public static int count;

    public Region(Bounds bounds, RegionOwner owner) {
        this.bounds = bounds;
        this.id = nextId++;
        this.owner = owner;
        this.attributes = new HashMap();
    }

    public Region(double x, double y, double width, double height, RegionOwner owner) {
        this(new Bounds(x, y, width, height), owner);
    }

    public Object put(Object key, Object value) {
        return this.attributes.put(key, value);
    }

    public Object get(Object key) {
        return this.attributes.get(key);
    }

    public Object remove(Object key) {
        return this.attributes.remove(key);
    }

    public void clear() {
        this.attributes.clear();
    }

    RegionRoot getRoot() {
        return this.root;
    }

    void setRoot(RegionRoot root) {
        this.root = root;
    }

    HashMap getChildMap() {
        return this.childMap;
    }

    void setChildMap(HashMap childMap) {
        this.childMap = childMap;
    }

    public RegionOwner getOwner() {
        return this.owner;
    }

    public int getId() {
        return this.id;
    }

    static void resetIds() {
        nextId = 0;
    }

    public Bounds getBounds() {
        return this.bounds;
    }

    public double getMinX() {
        return this.bounds.minX();
    }

    public double getMinY() {
        return this.bounds.minY();
    }

    /**
     * Computed as minimum plus size: bounds at x 2 with width 8 give max X 10.
     */
    public double getMaxX() {
        return this.bounds.minX() + this.bounds.width();
    }

    public double getMaxY() {
        return this.bounds.minY() + this.bounds.height();
    }

    public double getWidth() {
        return this.bounds.width();
    }

    public double getHeight() {
        return this.bounds.height();
    }

    // The border of the region on the given side.
    public Span boundsFor(Region.Side side) {
        Region.Side expected = Region.Side.ORIENT_NONE;
        if (Switches.state == 0) {
            // NONE and UP give horizontal spans over the X range at min Y and max Y; LEFT and DOWN
            // give reversed vertical spans over the Y range at min X and max X. Bounds 0, 0, 10, 4
            // with UP give Span(0, 10, 4, false). Any other side gives null.
            if (side == expected) {
                return new Span(this.getMinX(), this.getMaxX(), this.getMinY(), false);
            }

            if (side == Region.Side.ORIENT_UP) {
                return new Span(this.getMinX(), this.getMaxX(), this.getMaxY(), false);
            }

            if (side == Region.Side.ORIENT_LEFT) {
                return new Span(this.getMinY(), this.getMaxY(), this.getMinX(), true);
            }

            expected = Region.Side.ORIENT_DOWN;
        }

        if (side == expected) {
            return new Span(this.getMinY(), this.getMaxY(), this.getMaxX(), true);
        }

        return null;
    }

    /**
     * The constructor is private, so only these four instances exist and comparing with == tells
     * them apart.
     */
    public static class Side {
        public static final Region.Side ORIENT_NONE = new Region.Side();
        public static final Region.Side ORIENT_UP = new Region.Side();
        public static final Region.Side ORIENT_DOWN = new Region.Side();
        public static final Region.Side ORIENT_LEFT = new Region.Side();
        public static int counter;

        private Side() {
        }

        /**
         * Maps the NONE, UP, LEFT and DOWN tiles to the matching side; any other tile gives null.
         */
        public static Region.Side fromTile(Tile tile) {
            Tile expected = Tile.NONE;
            if (Switches.state == 0) {
                if (expected == tile) {
                    return Region.Side.ORIENT_NONE;
                }

                if (Tile.UP == tile) {
                    return Region.Side.ORIENT_UP;
                }

                if (Tile.LEFT == tile) {
                    return Region.Side.ORIENT_LEFT;
                }

                expected = Tile.DOWN;
            }

            if (expected == tile) {
                return Region.Side.ORIENT_DOWN;
            }

            return null;
        }

        public static Region.Side fromTileCenter(Tile tile) {
            return fromTile(tile.center());
        }

        /**
         * Tests none, up, down and left in that order and returns the first that holds, so
         * overlapping flags resolve to the earliest; no flag gives null.
         */
        public static Region.Side fromFlags(StageFlags flags) {
            boolean flag = flags.isNone();
            if (Switches.state == 0) {
                if (flag) {
                    return Region.Side.ORIENT_NONE;
                }

                if (flags.isUp()) {
                    return Region.Side.ORIENT_UP;
                }

                if (flags.isDown()) {
                    return Region.Side.ORIENT_DOWN;
                }

                flag = flags.isLeft();
            }

            if (flag) {
                return Region.Side.ORIENT_LEFT;
            }

            return null;
        }

        public static Region.Side fromState(StageState state) {
            Tile tile = state.getTile();
            return fromTile(tile);
        }

        /**
         * Pairs NONE with UP and LEFT with DOWN both ways; any other instance gives null.
         */
        public Region.Side opposite() {
            Region.Side expected = Region.Side.ORIENT_NONE;
            if (Switches.state == 0) {
                if (this == expected) {
                    return Region.Side.ORIENT_UP;
                }

                if (this == Region.Side.ORIENT_UP) {
                    return Region.Side.ORIENT_NONE;
                }

                if (this == Region.Side.ORIENT_LEFT) {
                    return Region.Side.ORIENT_DOWN;
                }

                expected = Region.Side.ORIENT_DOWN;
            }

            if (this != expected) {
                return null;
            }

            return Region.Side.ORIENT_LEFT;
        }
    }
}
