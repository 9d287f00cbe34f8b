/*
 * Turns two "|"-separated text specs into an android Path. The first spec is alternating x and y
 * values in percent, which are divided by 100 into fractions. The second spec is a run of command
 * codes, one per point. Parsing waits for the first getPath call and drops both specs once it
 * succeeds. If any step throws, the path stays null, getPath returns null and parsing is tried
 * again on the next call.
 */
package com.renbevo.bubble;

import android.graphics.Path;
import android.graphics.PointF;

/*
builds a path from "|"-separated point coordinates (in percent) and path commands
*/
public class PathParser {

    public PathParser(String pointsSpec, String commandsSpec) {
        this.pointsSpec = pointsSpec;
        this.commandsSpec = commandsSpec;
    }

    private Path path = null;
    private String pointsSpec;
    private String commandsSpec;

    //commands are single digits, or a number prefixed with 'n'
    private void parse() {
        try {
            String[] pointSplit = pointsSpec.split("\\|");

            // Values are paired as x,y, so an odd count drops the last one: 5 values give 2
            // points.
            PointF[] points = new PointF[pointSplit.length / 2];

            for (int i = 0; i < points.length; i++) {
                points[i] = new PointF(Float.parseFloat(pointSplit[i * 2]) / 100, Float.parseFloat(pointSplit[i * 2 + 1]) / 100);
            }

            String[] commandSplit = commandsSpec.split("\\|");

            // The array size is counted first: "n131" adds one command and "013" adds three.
            int resultSize = 0;
            for (String s : commandSplit) {
                // An empty token has no first character and throws here, which leaves the path
                // null.
                resultSize += s.charAt(0) == 'n' ? 1 : s.length();
            }

            int[] commands = new int[resultSize];

            int index = 0;

            for (int i = 0; i < commandSplit.length; i++) {
                String s = commandSplit[i];

                //number
                if (s.charAt(0) == 'n') {
                    commands[index++] = Integer.parseInt(s.substring(1, s.length()));
                } else {
                    for (int j = 0; j < s.length(); j++) {
                        // Each digit is its own command, so "013" gives 0, 1 and 3.
                        commands[index++] = Integer.parseInt(s.substring(j, j + 1));
                    }
                }
            }

            path = buildPath(points, commands);

            //free up memory
            pointsSpec = null;
            commandsSpec = null;

        } catch (Exception e) {
        }
    }

    //parsed lazily on first access
    public Path getPath() {
        if (path == null) {
            parse();
        }

        return path;
    }

    //points: coordinates as x,y pairs
    //commands: special values can determine action
    private Path buildPath(PointF[] points, int[] commands) {
        Path p = new Path();

        // Commands are read by point index, so the command list needs at least as many entries as
        // there are points. Codes not handled below, such as 2, skip their point.
        int count = points.length;

        for (int i = 0; i < count; i++) {

            switch (commands[i]) {

                case 0: //moveto
                    p.moveTo(points[i].x, points[i].y);
                    break;

                case 1: //lineto

                    p.lineTo(points[i].x, points[i].y);
                    break;

                case 3: //curveto

                    //end point
                    int ip = i + 2;

                    // With fewer than two points left, the curve is skipped and i is not moved
                    // forward.
                    if (ip < count) { //valid point

                        // Point i is the first control point and i+1 is the second. The ++i inside
                        // the arguments moves i onto it before its y is read, and ip is the end
                        // point.
                        p.cubicTo(points[i].x, points[i].y, points[++i].x, points[i].y, points[ip].x, points[ip].y);

                        i = ip; //3 points were used, set to 3rd
                        // The loop's i++ then steps past the end point, so the end point's own
                        // command is only checked for a close code here and is never run as a move
                        // or line.
                        int nextCommand = commands[i];

                        //auto close after the curve
                        if (nextCommand == 131 || nextCommand == 163) {
                            p.close();
                        }
                    }

                    break;

                case 131:
                case 163:

                    p.close();
                    break;

                case 129:
                case 161:

                    p.lineTo(points[i].x, points[i].y);
                    p.close();
                    break;
            }
        }

        // The path is closed once more at the end, whatever the last command was.
        p.close();

        return p;
    }
}
