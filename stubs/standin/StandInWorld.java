// Stand-in for a Bukkit server's world (stubs/): one world of blocks that are air or signs, saved in the server folder.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

/**
 * Blocks sit in a map keyed by "x,y,z", and a lookup creates an air block the first time. Save
 * writes only the blocks that are not air.
 */
public class StandInWorld implements World {
    private final File file;
    private final Map<String, StandInBlock> blocks = new LinkedHashMap<>();

    /** Loads the blocks saved in file, one a line: x,y,z, type and the four sign lines, tab-separated. */
    public StandInWorld(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] parts = line.split("\t", -1);
                String[] xyz = parts[0].split(",");
                StandInBlock block = getBlockAt(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
                block.type = Material.valueOf(parts[1]);
                block.lines = Arrays.copyOfRange(parts, 2, 6);
            }
        }
    }

    public void save() throws IOException {
        List<String> lines = new ArrayList<>();
        for (StandInBlock block : blocks.values()) {
            if (block.type != Material.AIR) {
                lines.add(block.x + "," + block.y + "," + block.z + "\t" + block.type + "\t" + String.join("\t", block.lines));
            }
        }
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
    }

    @Override
    public String getName() {
        return "world";
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public StandInBlock getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new StandInBlock(x, y, z));
    }

    public class StandInBlock implements Block {
        private final int x;
        private final int y;
        private final int z;
        private Material type = Material.AIR;
        private String[] lines = {"", "", "", ""};

        StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        /** Sets the block's type, with blank sign lines. */
        public void setType(Material type) {
            this.type = type;
            this.lines = new String[]{"", "", "", ""};
        }

        @Override
        public Material getType() {
            return type;
        }

        @Override
        public Location getLocation() {
            return new Location(StandInWorld.this, x, y, z);
        }

        /** A copy of the block's state: a sign's lines change on the block only at update(). */
        @Override
        public BlockState getState() {
            if (type == Material.AIR) {
                return () -> true;
            }
            String[] copy = lines.clone();
            return new Sign() {
                @Override
                public void setLine(int index, String line) {
                    copy[index] = line;
                }

                @Override
                public boolean update() {
                    // Update fails only once the block has become air, whereas Bukkit's update
                    // also fails when the block has changed to any other type.
                    if (type == Material.AIR) {
                        return false;
                    }
                    if (!Arrays.equals(lines, copy)) {
                        lines = copy.clone();
                        System.out.println("[sign " + x + "," + y + "," + z + "] " + String.join(" | ", lines));
                    }
                    return true;
                }
            };
        }
    }
}
