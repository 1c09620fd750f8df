/*
 * Finds every route between two vertices of a directed graph and returns each route as vertex
 * names joined by "_". The breadth-first search walks the Adjacent edge list, and the depth-first
 * search walks the adjacency map, so the three-argument constructor must fill the structure that
 * the chosen search reads. The depth-first entry point stores the target and a visited set in
 * fields before it starts the recursive helper, which reads them. Vertex names must not contain
 * "_", because paths are split on it.
 */
package com.valdanix.envcloud.xinfeng.dto.response.gis;

import cn.hutool.core.collection.CollUtil;
import lombok.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

@Data
public class Graph {
    List<String> vertexes = new ArrayList<>();
    List<Adjacent> edge = new ArrayList<>();
    Map<String, List<String>> map;
    private Set<String> visited;
    private String dst;

    public Graph() {
    }


    /**
     * Arrays.asList wraps each array in a fixed-size list backed by that array, so later writes to
     * the arrays show through these lists.
     */
    public Graph(String[] v, Adjacent[] adj, Map<String, List<String>> adjMap) {
        vertexes = Arrays.asList(v);
        edge = Arrays.asList(adj);
        map = adjMap;
    }

    /**
     * Scans the list in order and returns the stored element equal to v, or null when nothing
     * matches or the list is empty.
     */
    public String searchVertex(String v){
        for(String vertex : vertexes){
            if(vertex.equals(v)){
                return vertex;
            }
        }
        return null;
    }

    boolean isInStringArray(String[] s, String v){
        for(int i = 0; i < s.length; i++){
            if(s[i].equals(v)){
                return true;
            }
        }
        return false;
    }

    //BFS算法代码实现,src:起始节点,dst:结束节点
    public ArrayList<String> bfs(String src,String dst){
        // Queue entries are whole partial paths, not single vertices. Results therefore come out
        // shortest first. Example: edges A->[B,C], B->[C], C->[D]; bfs(A,D) queues A_B and A_C,
        // records A_C_D, then records A_B_C_D.
        Queue<String> frontier = new LinkedList<>();//前向指针
        ArrayList<String> explored = new ArrayList<>();//保存已访问过的节点
        ArrayList<String> allPath = new ArrayList<>();
        frontier.offer(src);
        while(CollUtil.isNotEmpty(frontier)){
            String p = frontier.remove();
            if(p == null){
                continue;
            }
            String[] pathSplit = p.split("_"); // 形如顶点1_顶点2_顶点3格式的path字符串
            String ver = pathSplit[pathSplit.length - 1];
            explored.add(ver); // 添加到已访问的节点顶点数组中
            for(int i = 0; i < edge.size(); i++){
                Adjacent adj = edge.get(i);
                if(null != adj){
                    // Every Adjacent entry whose vertex matches the path's last vertex adds its
                    // children, even when several entries share a vertex.
                    if(adj.getVertex().equals(ver)){
                        // 添加子节点
                        for(String child : adj.getChildren()){
                            String p1 = p + "_" + child;
                            boolean isInCurrentPath = isInStringArray(pathSplit, child);//检查子节点是否在当前的路径中
                            // A child that was already taken from the queue and is on this path
                            // would close a cycle.
                            if(explored.indexOf(child) != -1 && isInCurrentPath){
                                continue;
                            }
                            // Reaching dst ends a path: it is recorded and never extended, so no
                            // result passes through dst midway.
                            if(child.equals(dst)){
                                allPath.add(p1);
                            }else if(!isInCurrentPath){
                                frontier.offer(p1);//将当前节点及其子节点加入到path中,为下一次扩展子节点做准备
                            }
                        }
                    }
                }
            }
        }
        return allPath;
    }



    private List<List<String>> dfs(String src) {
        // Paths are built backwards: the base case gives [dst], and each level appends the child
        // it recursed into, so dst appears twice. A null result means no route.
        List<List<String>> paths = null;
        if (src.equals(dst)) {
            List<String> path = new ArrayList<>();
            path.add(dst);
            paths = Collections.singletonList(path);
        } else {
            List<String> children = map.get(src);
            if (CollUtil.isNotEmpty(children)) {
                for (String child : children) {
                    // visited holds only the vertices on the current route. Removing child after
                    // the call lets other routes reuse it, while one route never repeats a vertex.
                    if (!visited.contains(child)) {
                        visited.add(child);
                        List<List<String>> subPaths = dfs(child);
                        visited.remove(child);
                        if (CollUtil.isNotEmpty(subPaths)) {
                            if (paths == null) {
                                paths = new ArrayList<>();
                            }
                            for (List<String> path : subPaths) {
                                path.add(child);
                                paths.add(path);
                            }
                        }
                    }
                }
            }
        }
        return paths;
    }


    /**
     * Resets the shared fields, then normalises each backwards path. For A->B->D the helper yields
     * [D,D,B]. Reversing gives [B,D,D], dropping the last item gives [B,D], and prepending src
     * gives A_B_D. If dst cannot be reached, the list is empty.
     */
    public List<String> dfs(String src, String dst) {
        visited = new HashSet<>();
        visited.add(src);
        this.dst = dst;
        List<List<String>> paths = dfs(src);
        List<String> result = new ArrayList<>();
        if (CollUtil.isNotEmpty(paths)) {
            for (List<String> path : paths) {
                Collections.reverse(path);
                path.remove(path.size() - 1);
                path.add(0, src);
                result.add(String.join("_", path));
            }
        }
        return result;
    }



    //遍历BFS已找到的路径并打印
    public void parsePath(ArrayList<String> path){
        // Prints each vertex on its own line, with every vertex after the first prefixed by a
        // comma, and prints a blank line after each path.
        for(int i = 0; i < path.size(); i++){
            String[] realPath = path.get(i).split("_");
            for(int j = 0; j < realPath.length; j++){
                if(j == 0){
                    System.out.println(realPath[j]);
                }else{
                    System.out.println("," + realPath[j]);
                }
            }
            System.out.println();
        }
    }

}
