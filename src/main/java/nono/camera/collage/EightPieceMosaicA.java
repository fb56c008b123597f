/*
 * Lays out eight photo cells in a ring around an empty centre, clockwise from the top-left, on a
 * three-by-three grid whose top-middle and bottom-middle cells are each stretched to half the
 * height. The initializer sets the ratios, zeroes the inherited sizes and allocates the cells.
 * layoutCells then reads the inherited width, height and gap and rewrites each cell's rect and
 * clip path in place. The rects tile the whole width by height area, and each path outlines only
 * the content inside its rect.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/** 8联画 —— 围成一圈，上下两边的中间格各占一半高度 */
public class EightPieceMosaicA extends CollageLayout { { // 8格布局
    spacingRatio = 0.00f;         // 每格之间的间距比例
    marginRatio = 0.080f;         // 图片外框的边距比例
    gapRatio = 0.020f;            // 格子白边的比例

    // With all sizes zero, layoutCells gives every cell a rect of (0, 0, 0, 0) and a path
    // collapsed to the origin, so width, height and gap must hold real values before its output
    // means anything.
    width = height = margin = padding = gap = 0;
    // layoutCells writes indices 0 to 7 directly, so the array must hold exactly eight cells.
    cells = new CellPath[]{
        new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath()
    };
}

    /* 计算每个格子的区域和裁剪路径 */
    @Override
    protected final void layoutCells() {
        // 1~4 左上、上中、右上、右中（图片）
        {  // 1
            RectF transNow = cells[0].rect;
            Path clipPath = cells[0].path;
            // Three columns of content share the width after four gaps: outer left, two inner and
            // outer right. With width 940, height 940 and gap 10, nw = nh = (940 - 40) / 3 = 300,
            // up to float rounding. nw stays positive only while width exceeds 4 * gap.
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Rect (0, 0, 310, 310) holds the content plus the gap above and to the left of it.
            // The path starts one gap in at (10, 10) and ends flush with the rect at (310, 310).
            transNow.set(0, 0, nw + gap, nh + gap);

            // reset clears the previous layout's outline; without it, each call would add another
            // rectangle to the same path.
            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 2
            RectF transNow = cells[1].rect;
            Path clipPath = cells[1].path;
            // Two rows share the height after three gaps, so this cell is half height: (940 - 30)
            // / 2 = 455, while nw stays the third-width 300.
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 3 * gap) * 0.5f;  // 内容格子的宽和高
            // Rect (310, 0, 620, 465) starts where the first column's rect ends; its content spans
            // x 320..620 and y 10..465.
            transNow.set(gap + nw, 0, nw * 2 + gap * 2, nh + gap);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 3
            RectF transNow = cells[2].rect;
            Path clipPath = cells[2].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Placed from width rather than summed from the left, so its content ends exactly at
            // width - gap. Rect (620, 0, 940, 310) is 320 wide because it also holds the outer
            // right gap.
            transNow.set(width - nw - 2 * gap, 0, width, nh + gap);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 4
            RectF transNow = cells[3].rect;
            Path clipPath = cells[3].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Second row: top = gap + nh = 310 and bottom = 2 * nh + 2 * gap = 620, giving content
            // y 320..620.
            transNow.set(width - nw - 2 * gap, gap + nh, width, nh * 2 + gap * 2);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }

        // 5~8 右下、下中、左下、左中（图片）
        {  // 5
            RectF transNow = cells[4].rect;
            Path clipPath = cells[4].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            transNow.set(width - nw - 2 * gap, height - nh - 2 * gap, width, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 6
            RectF transNow = cells[5].rect;
            Path clipPath = cells[5].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 3 * gap) * 0.5f;  // 内容格子的宽和高
            // Top = 940 - 455 - 20 = 465, so the content spans y 475..930. That sits exactly one
            // gap below the top-middle content, which ends at 465, and the two half cells together
            // fill the middle column.
            transNow.set(gap + nw, height - nh - 2 * gap, nw * 2 + gap * 2, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 7
            RectF transNow = cells[6].rect;
            Path clipPath = cells[6].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            transNow.set(0, height - nh - 2 * gap, gap + nw, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 8
            RectF transNow = cells[7].rect;
            Path clipPath = cells[7].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Rect (0, 310, 310, 620) fills the space between the top-left and bottom-left rects.
            transNow.set(0, gap + nh, gap + nw, nh * 2 + gap * 2);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
    }
}
