/*
 * Converts an NV21 frame, a full Y plane of width*height bytes followed by interleaved chroma byte
 * pairs, into one opaque ARGB int per pixel, with each chroma pair shared by a 2x2 block of
 * pixels.
 */
package com.kernal.utils;

public class Utils {
    public static int[] convertYUV420_NV21toARGB8888(byte[] data, int width, int height) {
         int size = width * height;
         int u, v, y1, y2, y3, y4;
         // i percorre os Y and the final pixels
         // k percorre os pixles U e V
         int i=0,k=0;
         int offset=size;
         int[] pixels=new int[size];
         // Each pass fills one 2x2 block. After a row's last pair, i jumps a row, since that row
         // was already filled: with width 4, i=2 becomes 6, then 8.
         for(i=0; i < size; i+=2,k+=2) {
                 y1 = data[i ]&0xff;
                 y2 = data[i+1]&0xff;
                 y3 = data[width+i  ]&0xff;
                 y4 = data[width+i+1]&0xff;

                 u = data[offset+k  ]&0xff;
                 v = data[offset+k+1]&0xff;

                 // Centres chroma on zero so neutral samples add nothing.
                 u = u-128;
                 v = v-128;
                 pixels[i ] = convertYUVtoARGB(y1, u, v);
                 pixels[i+1] = convertYUVtoARGB(y2, u, v);
                 pixels[width+i  ] = convertYUVtoARGB(y3, u, v);
                 pixels[width+i+1] = convertYUVtoARGB(y4, u, v);
                 if (i!=0 && (i+2)%width==0)
                         i+=width;
         }
         return pixels;
    }

    private static int convertYUVtoARGB(int y, int u, int v) {
             int r,g,b;

             r = y + u*1;
                    g = y-(int)(v*0.344f + u*0.714f);
                    b = y + v*1;

                     // Clamping to 0..255 stops a channel spilling into its neighbour when
                     // shifted.
                     r = r>255? 255 : r<0 ? 0 : r;
                     g = g>255? 255 : g<0 ? 0 : g;
                     b = b>255? 255 : b<0 ? 0 : b;

             return 0xff000000 | (r<<16) | (g<<8) | b;
    }
}
